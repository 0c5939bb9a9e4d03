// Stand-in: a binary operator or assignment and its operands.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;
import com.intellij.psi.tree.IElementType;

public class JSBinaryExpression extends Node implements JSExpression {
  public JSExpression getLOperand() { return next(null, JSExpression.class); }
  public JSExpression getROperand() { return last(JSExpression.class); }
  public IElementType getOperationSign() { return kids.stream().filter(k -> k.type != null && !k.trivia()).findFirst().map(k -> k.type).orElse(null); }
}
