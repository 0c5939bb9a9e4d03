// Stand-in: a continue statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSContinueStatement extends Node implements JSStatement {}
