// Stand-in: the empty element left where a part is missing.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
}
