// Stand-in: a whitespace leaf.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
