// Stand-in: an element of the syntax tree, implemented by Node.
package com.intellij.psi;
import com.intellij.lang.ASTNode;
/**
 * The stub declares only a small subset of the platform's PsiElement methods.
 */
public interface PsiElement {
  PsiElement getParent();
  PsiElement getPrevSibling();
  String getText();
  int getTextOffset();
  boolean textContains(char c);
  ASTNode getNode();
  PsiElement copy();
  PsiElement addBefore(PsiElement element, PsiElement anchor);
  PsiElement addAfter(PsiElement element, PsiElement anchor);
  <T extends PsiElement> T replace(PsiElement element);
  void delete();
  void deleteChildRange(PsiElement first, PsiElement last);
}
