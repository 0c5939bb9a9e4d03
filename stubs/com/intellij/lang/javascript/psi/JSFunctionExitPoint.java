// Stand-in: a return or throw statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSFunctionExitPoint extends Node implements JSStatement {}
