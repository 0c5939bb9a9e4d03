// Stand-in: a break statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSBreakStatement extends Node implements JSStatement {}
