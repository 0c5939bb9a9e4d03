// Stand-in: tree editing helpers.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.psi.PsiElement;

public final class JSChangeUtil {
  public static PsiElement doAddAfter(PsiElement parent, PsiElement child, PsiElement anchor) {
    final PsiElement added = parent.addAfter(child, anchor);
    FormatFixer.create(added, added, FormatFixer.Mode.Reformat).fixFormat();
    return added;
  }
}
