// Stand-in: the formatter: rebuilds the whitespace of a range by a few rules.
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.Node;

import java.util.*;

public record FormatFixer(Node first, Node last) {
  public enum Mode { Reformat }

  public static FormatFixer create(PsiElement first, PsiElement last, Mode mode) { return new FormatFixer((Node) first, (Node) last); }

  public void fixFormat() { format(first.parent, first.index(), last.index()); }

  private static void format(Node parent, int from, int to) {
    final List<Node> range = new ArrayList<>(parent.kids.subList(from, to + 1));
    range.removeIf(PsiWhiteSpace.class::isInstance);
    parent.kids.subList(from, to + 1).clear();
    for (int i = 0; i < range.size(); i++) {
      final String space = i == 0 ? "" : space(parent, range.get(i - 1), range.get(i));
      if (!space.isEmpty()) parent.add(from++, Node.space(space));
      final Node kid = parent.add(from++, range.get(i));
      if (!kid.kids.isEmpty()) format(kid, 0, kid.kids.size() - 1);
    }
  }

  private static String space(Node parent, Node a, Node b) {
    if (parent.blockLike() && ("{".equals(a.text) || "}".equals(b.text) || item(a) && item(b))) {
      // The indent step here is a fixed four spaces, whereas the platform's formatter takes
      // indentation from the project's code style settings.
      return "{".equals(a.text) && "}".equals(b.text) ? "" : "\n" + parent.indent() + ("}".equals(b.text) || parent.parent == null ? "" : "    ");
    }
    final Node l = a.edge(true);
    final Node r = b.edge(false);
    if (JSTokenTypes.END_OF_LINE_COMMENT.equals(l.type)) return "\n" + a.indent();
    return l instanceof PsiComment || r instanceof PsiComment || "{".equals(r.text) && r.parent.blockLike()
        || ",".equals(l.text) || operator(l) || operator(r) || "else".equals(r.text) || "while".equals(r.text)
        || keyword(l) && !";".equals(r.text) && !":".equals(r.text) || word(l) && word(r) ? " " : "";
  }

  private static boolean item(Node n) { return n.text == null || n instanceof PsiComment; }
  private static boolean keyword(Node n) { return word(n) && n.text.matches("[a-z]+") && n.type != JSTokenTypes.IDENTIFIER; }
  private static boolean word(Node n) { return n.text != null && n.text.matches("[\\w$][\\w$.]*"); }
  private static boolean operator(Node n) {
    return n.text != null && n.text.matches("[-+*/%=<>!&|^?:~]+|instanceof") && (n.parent instanceof JSBinaryExpression
        || n.parent instanceof JSConditionalExpression || n.parent instanceof JSInitializerOwner || n.parent instanceof JSFunction);
  }
}
