// Stand-in: a function, method or arrow.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSFunction extends Node implements JSSourceElement, JSExpression {
  public JSBlockStatement getBlock() { return last(JSBlockStatement.class); }
}
