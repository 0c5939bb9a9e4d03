// Stand-in: tree walking helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.Node;

import java.util.List;

public final class PsiTreeUtil {
  /**
   * Each call collects every leaf of the whole tree, so the cost grows with file size. The
   * platform instead steps locally through neighbouring nodes.
   */
  public static PsiElement prevLeaf(PsiElement element) { return ((Node) element).leaf(-1); }
  public static PsiElement nextLeaf(PsiElement element) { return ((Node) element).leaf(1); }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... types) {
    return getParentOfType(element, null, true, types);
  }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> type, boolean strict, Class<? extends PsiElement>... stop) {
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (type != null && type.isInstance(e)) return (T) e;
      for (Class<? extends PsiElement> c : stop) if (c.isInstance(e)) return type == null ? (T) e : null;
    }
    return null;
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement parent, Class<T> type) {
    return ((Node) parent).kids.stream().filter(type::isInstance).map(type::cast).toList();
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) if (e == ancestor) return true;
    return false;
  }
}
