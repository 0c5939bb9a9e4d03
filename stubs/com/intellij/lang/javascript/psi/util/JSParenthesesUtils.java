// Stand-in: parentheses helpers.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.impl.Node;

public final class JSParenthesesUtils {
  public static JSExpression stripParentheses(JSExpression expression) {
    while (expression instanceof JSPsiElementFactory.Parenthesized) expression = ((Node) expression).next("(", JSExpression.class);
    return expression;
  }
}
