// Stand-in: replace with parsed text, then reformat.
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.psi.PsiElement;

public final class JSRefactoringUtil {
  public static JSExpression replaceExpressionAndReformat(JSExpression expression, String text) {
    return reformat(expression.replace(JSPsiElementFactory.createJSExpression(text, expression)));
  }

  public static JSStatement replaceStatementAndReformat(JSStatement statement, String text) {
    return reformat(statement.replace(JSPsiElementFactory.createJSStatement(text, statement)));
  }

  private static <T extends PsiElement> T reformat(T element) {
    FormatFixer.create(element, element, FormatFixer.Mode.Reformat).fixFormat();
    return element;
  }
}
