// Stand-in: control flow helpers.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

/**
 * The stub mirrors the platform helper; no comment is needed.
 */
public final class ControlFlowUtils {
  public static boolean blockCompletesWithStatement(JSBlockStatement block, JSStatement statement) {
    for (PsiElement e = statement; e != block; e = e.getParent()) {
      final PsiElement parent = e.getParent();
      if (!(parent instanceof JSIfStatement) && !(parent instanceof JSBlockStatement
          && ArrayUtil.getLastElement(((JSBlockStatement) parent).getStatementListItems()) == e)) {
        return false;
      }
    }
    return true;
  }
}
