// Stand-in: the node view of an element (its own node here).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  ASTNode findChildByType(IElementType type);

  PsiElement getPsi();
}
