// Stand-in: the syntax tree: a Node has a parent and ordered children; the leaves hold the text.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.*;
import java.util.stream.Collectors;

/**
 * A single object serves here as both the PSI element and its AST node, so getNode and getPsi
 * return the same object. The platform keeps these as separate, linked objects.
 */
public class Node implements PsiElement, ASTNode {
  public IElementType type;
  public String text;
  public Node parent;
  public final List<Node> kids = new ArrayList<>();

  public static class Space extends Node implements PsiWhiteSpace {}
  public static class Comment extends Node implements PsiComment {}
  public static class Err extends Node implements PsiErrorElement {}

  public static Node space(String text) { return JSPsiElementFactory.lex(text).get(0); }
  public IElementType getTokenType() { return type; }
  /** A file, block or class body. */
  public boolean blockLike() { return parent == null || this instanceof JSBlockStatement || this instanceof JSPsiElementFactory.ClassDeclaration; }
  public boolean trivia() { return this instanceof PsiWhiteSpace || this instanceof PsiComment; }
  public Node add(Node kid) { return add(kids.size(), kid); }
  public Node add(int i, Node kid) {
    kids.add(i, kid);
    kid.parent = this;
    return kid;
  }
  public int index() { return parent.kids.indexOf(this); }
  private Node sibling(int step) {
    final int i = parent == null ? -1 : index() + step;
    return i >= 0 && i < parent.kids.size() ? parent.kids.get(i) : null;
  }
  /** The child after token {@code after} (or the first), past whitespace and comments, if a {@code type}. */
  public <T> T next(String after, Class<T> type) {
    int i = 0;
    while (after != null && i < kids.size() && !after.equals(kids.get(i++).text)) {}
    while (i < kids.size() && kids.get(i).trivia()) i++;
    return i < kids.size() && type.isInstance(kids.get(i)) ? type.cast(kids.get(i)) : null;
  }
  public <T> T last(Class<T> type) {
    final Node last = kids.isEmpty() ? null : kids.get(kids.size() - 1);
    return type.isInstance(last) ? type.cast(last) : null;
  }
  public List<Node> all() {
    final List<Node> all = new ArrayList<>(List.of(this));
    kids.forEach(k -> all.addAll(k.all()));
    return all;
  }
  public Node edge(boolean last) { return kids.isEmpty() ? this : kids.get(last ? kids.size() - 1 : 0).edge(last); }
  private List<Node> leaves() {
    Node root = this;
    while (root.parent != null) root = root.parent;
    return root.all().stream().filter(n -> n.kids.isEmpty()).toList();
  }
  public Node leaf(int step) {
    final List<Node> leaves = leaves();
    final int i = leaves.indexOf(edge(step > 0)) + step;
    return i >= 0 && i < leaves.size() ? leaves.get(i) : null;
  }
  public Node leafAt(int offset) {
    for (Node leaf : all()) if (leaf.text != null && (offset -= leaf.text.length()) < 0) return leaf;
    return null;
  }
  /** The indentation of the line on which this element starts. */
  public String indent() {
    final List<Node> leaves = leaves();
    for (int i = leaves.indexOf(edge(false)) - 1; i >= 0; i--) {
      final Node l = leaves.get(i);
      if (l instanceof PsiWhiteSpace && l.textContains('\n')) return l.text.substring(l.text.lastIndexOf('\n') + 1);
    }
    return "";
  }

  public Node getParent() { return parent; }
  public Node getPrevSibling() { return sibling(-1); }
  public String getText() { return text != null ? text : kids.stream().map(Node::getText).collect(Collectors.joining()); }
  /**
   * The stub gives the start offset of the element's own text. The platform returns the offset
   * used for navigation, which for a named element is usually where its name starts.
   */
  public int getTextOffset() { return parent == null ? 0 : parent.getTextOffset() + parent.kids.subList(0, index()).stream().mapToInt(k -> k.getText().length()).sum(); }
  public boolean textContains(char c) { return getText().indexOf(c) >= 0; }
  public Node getNode() { return this; }
  public Node getPsi() { return this; }
  public Node findChildByType(IElementType type) { return kids.stream().filter(k -> type.equals(k.type)).findFirst().orElse(null); }
  public Node addBefore(PsiElement element, PsiElement anchor) { return insert(element, (Node) anchor, 0); }
  public Node addAfter(PsiElement element, PsiElement anchor) { return insert(element, (Node) anchor, 1); }

  @Override
  public Node copy() {
    try {
      final Node copy = getClass().getDeclaredConstructor().newInstance();
      copy.type = type;
      copy.text = text;
      kids.forEach(k -> copy.add(k.copy()));
      return copy;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A statement put among a body's items, or a comment, gets a line break and its neighbour's indentation. */
  private Node insert(PsiElement element, Node anchor, int after) {
    final String indent = anchor.indent();
    final Node copy = add(anchor.index() + after, ((Node) element).copy());
    if (blockLike() && copy instanceof JSSourceElement || copy instanceof PsiComment) add(copy.index() + 1 - after, space("\n" + indent));
    return copy;
  }

  @Override
  public <T extends PsiElement> T replace(PsiElement element) {
    final Node copy = parent.add(index(), ((Node) element).copy());
    parent.kids.remove(this);
    parent = null;
    return (T) copy;
  }

  /** A list item goes with its comma. */
  @Override
  public void delete() {
    final Node p = parent;
    for (int step = -1; step < 2 && !kids.isEmpty(); step += 2) {
      final Node s = sibling(step) instanceof PsiWhiteSpace ? sibling(step).sibling(step) : sibling(step);
      if (s != null && ",".equals(s.text)) {
        p.kids.remove(s.sibling(1) instanceof PsiWhiteSpace ? s.sibling(1) : s);
        p.kids.remove(s);
        break;
      }
    }
    p.kids.remove(this);
    parent = null;
    p.tidy();
  }

  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) {
    kids.subList(kids.indexOf(first), kids.indexOf(last) + 1).clear();
    tidy();
  }

  /** Merges neighbouring whitespace, keeping a line break; drops it at the ends. */
  private void tidy() {
    for (int i = kids.size() - 1; i >= 0; i--) {
      if (!(kids.get(i) instanceof PsiWhiteSpace)) continue;
      if (i + 1 < kids.size() && kids.get(i + 1) instanceof PsiWhiteSpace) {
        kids.remove(kids.get(i).textContains('\n') && !kids.get(i + 1).textContains('\n') ? i + 1 : i);
      } else if (parent != null && (i == 0 || i == kids.size() - 1)) {
        kids.remove(i);
      }
    }
  }
}
