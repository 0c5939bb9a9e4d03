// Stand-in: a prefix operator and its operand.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;
import com.intellij.psi.tree.IElementType;

public class JSPrefixExpression extends Node implements JSExpression {
  public IElementType getOperationSign() { return kids.get(0).type; }
  public JSExpression getExpression() { return last(JSExpression.class); }
}
