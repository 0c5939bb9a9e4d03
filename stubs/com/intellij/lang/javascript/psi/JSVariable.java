// Stand-in: a variable or parameter.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSVariable extends Node implements JSInitializerOwner {}
