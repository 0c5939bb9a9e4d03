// Stand-in: element helpers.
package com.intellij.psi.util;

import com.intellij.psi.*;
import com.intellij.psi.impl.Node;

public final class PsiUtilCore {
  public static boolean hasErrorElementChild(PsiElement element) {
    return ((Node) element).kids.stream().anyMatch(PsiErrorElement.class::isInstance);
  }
}
