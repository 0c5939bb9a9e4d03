// Stand-in: an object pattern.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSDestructuringObject extends Node implements JSDestructuringContainer {}
