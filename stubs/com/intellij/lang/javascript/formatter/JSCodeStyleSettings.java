// Stand-in: code style, semicolons on.
package com.intellij.lang.javascript.formatter;

import com.intellij.psi.PsiElement;

public final class JSCodeStyleSettings {
  public static String getSemicolon(PsiElement context) {
    return ";";
  }
}
