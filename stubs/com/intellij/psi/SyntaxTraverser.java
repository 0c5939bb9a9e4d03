// Stand-in: a subtree's elements in text order.
package com.intellij.psi;

import com.intellij.psi.impl.Node;

import java.util.List;
import java.util.function.Predicate;

public record SyntaxTraverser<T>(List<T> toList) {
  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    // The stub collects the whole subtree eagerly, in pre-order, when it is created, whereas the
    // platform's traverser walks the tree lazily.
    return new SyntaxTraverser<>(root == null ? List.of() : List.copyOf(((Node) root).all()));
  }
  public <S> SyntaxTraverser<S> filter(Class<S> type) { return new SyntaxTraverser<>(toList.stream().filter(type::isInstance).map(type::cast).toList()); }
  public SyntaxTraverser<T> filter(Predicate<? super T> predicate) { return new SyntaxTraverser<>(toList.stream().filter(predicate).toList()); }
  public boolean isNotEmpty() { return !toList.isEmpty(); }
}
