// Stand-in: a test of an element.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElement;

public interface JSElementPredicate {
  boolean satisfiedBy(PsiElement element);
}
