// Stand-in: tree helpers.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.*;

public final class JSUtils {
  public static boolean isLineBreakWhiteSpace(PsiElement element) {
    return element instanceof PsiWhiteSpace && element.textContains('\n');
  }

  public static PsiElement getTopmostParenthesizedOrSelf(PsiElement element) {
    while (element.getParent() instanceof JSPsiElementFactory.Parenthesized) element = element.getParent();
    return element;
  }
}
