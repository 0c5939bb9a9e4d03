// Stand-in: a ?: expression.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSConditionalExpression extends Node implements JSExpression {
  public JSExpression getCondition() { return next(null, JSExpression.class); }
  public JSExpression getThen() { return next("?", JSExpression.class); }
  public JSExpression getElse() { return next(":", JSExpression.class); }
}
