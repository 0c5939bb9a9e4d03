/*
 * Runs each intention through Ide.run, given the source text and the caret offset: the result with
 * null is read as lines of intention texts, each after a number and dot are removed, and the
 * result with the 1-based position of the wanted text is compared with the expected source.
 */
package org.intellij.idea.lang.javascript.intention;

import host.Ide;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Runs the intentions as the IDE does: from plugin.xml, at the caret. */
class IntentionsTest {
  /**
   * Texts as the menu lists them; check matches a whole line exactly.
   */
  private static final String FLIP_CONDITIONAL = "Flip conditional expression";
  private static final String FLIP_IF = "Flip if statement";
  private static final String REPLACE = "Replace ?: with if else";
  private static final String MOVE_COMMENT = "Move comment to separate line";

  private static void check(String intention, String before, String after) throws Exception {
    final String text = before.replace("<caret>", "");
    // The caret offset is the marker's index, which is also its offset in the text with the marker
    // removed.
    final int caret = before.indexOf("<caret>");
    // indexOf gives -1 when the text is not listed, so n becomes 0 and the intention is not run;
    // the first line gives n = 1.
    final int n = List.of(Ide.run(text, caret, null).replaceAll("\\d+\\. ", "").split("\n")).indexOf(intention) + 1;
    assertEquals(after, n == 0 ? "not offered" : Ide.run(text, caret, n));
  }

  @Test
  void flipConditional() throws Exception {
    check(FLIP_CONDITIONAL, "x = a <caret>? b : c;\n", "x = !a ? c : b;\n");
    // With the else branch missing the parser leaves an empty error element, and the intention
    // must not be offered.
    check(FLIP_CONDITIONAL, "x = a <caret>? b : ;\n", "not offered");
  }

  @Test
  void flipConditionalNegatesTheCondition() throws Exception {
    check(FLIP_CONDITIONAL, "x = !a <caret>? 1 : 2;\n", "x = a ? 2 : 1;\n");
    check(FLIP_CONDITIONAL, "x = a == b <caret>? 1 : 2;\n", "x = a != b ? 2 : 1;\n");
    // The condition is negated by the BoolUtils rules: ! is dropped, == becomes !=, and || is
    // wrapped as !(...), while the branches swap.
    check(FLIP_CONDITIONAL, "x = a || b <caret>? 1 : 2;\n", "x = !(a || b) ? 2 : 1;\n");
  }

  @Test
  void flipIf() throws Exception {
    check(FLIP_IF, "<caret>if (a) f(); else g();\n", "if (!a) {\n    g();\n} else {\n    f();\n}\n");
    // Without an else, the new then branch is an empty block and the old branch moves into the
    // else.
    check(FLIP_IF, "<caret>if (a) f();\n", "if (!a) {} else {\n    f();\n}\n");
    check(FLIP_IF, "<caret>if () f();\n", "not offered");
  }

  @Test
  void flipIfMovesTheStatementsAfterAJump() throws Exception {
    // When the branch only exits, the statements after the if in the function move into the new
    // then branch.
    check(FLIP_IF, "function t() {\n    <caret>if (a) return;\n    f();\n    g();\n}\n",
        "function t() {\n    if (!a) {\n        f();\n        g();\n    } else {\n        return;\n    }\n}\n");
    check(FLIP_IF, "<caret>if (a) return;\n", "if (!a) {} else {\n    return;\n}\n");
  }

  @Test
  void flipIfAddsAJumpAtTheEndOfABody() throws Exception {
    // With no else and nothing after the if, the jump inserted into the new branch suits the body:
    // return in a function, continue in a loop.
    check(FLIP_IF, "function t() {\n    <caret>if (a) {\n        h();\n    }\n}\n", "function t() {\n    if (!a) {\n        return;\n    }\n    h();\n}\n");
    check(FLIP_IF, "while (b) {\n    <caret>if (a) {\n        h();\n    }\n}\n", "while (b) {\n    if (!a) {\n        continue;\n    }\n    h();\n}\n");
  }

  @Test
  void replaceConditionalWithIf() throws Exception {
    check(REPLACE, "function t() {\n    return a <caret>? b : c;\n}\n",
        "function t() {\n    if (a) {\n        return b;\n    } else {\n        return c;\n    }\n}\n");
    // The statement holding the conditional is copied into both branches, each with one of the
    // values.
    check(REPLACE, "foo(a <caret>? b : c);\n", "if (a) {\n    foo(b);\n} else {\n    foo(c);\n}\n");
    // Not offered for a class field initializer or an arrow's expression body, where no statement
    // can hold the if.
    check(REPLACE, "class K { f = a <caret>? 1 : 2; }\n", "not offered");
    check(REPLACE, "g(v => v <caret>? 1 : 2);\n", "not offered");
  }

  @Test
  void replaceConditionalWithIfSplitsADeclaration() throws Exception {
    check(REPLACE, "let x = a <caret>? b : c;\n", "let x;\nif (a) {\n    x = b;\n} else {\n    x = c;\n}\n");
    // A const statement is offered under a longer text: x is declared with let, while y, which
    // comes after x, stays const after the if.
    check(REPLACE + ", declaring with let", "const x = c <caret>? 1 : 2, y = x + 1;\n",
        "let x;\nif (c) {\n    x = 1;\n} else {\n    x = 2;\n}\nconst y = x + 1;\n");
    // Expected: y = o.x and f, whose x is its own parameter, stay in the first let; z = x moves
    // after the if, in its own let.
    check(REPLACE, "let x = c <caret>? 1 : 2, y = o.x, z = x, f = function (x) { return x; };\n",
        "let x, y = o.x, f = function (x) { return x; };\nif (c) {\n    x = 1;\n} else {\n    x = 2;\n}\nlet z = x;\n");
    // An assignment to an object pattern needs parentheses, since a statement opening with { is
    // read as a block; the array form below needs none.
    check(REPLACE, "let {p, q} = c <caret>? o1 : o2;\n", "let p, q;\nif (c) {\n    ({p, q} = o1);\n} else {\n    ({p, q} = o2);\n}\n");
    check(REPLACE, "let [p, q] = c <caret>? o1 : o2;\n", "let p, q;\nif (c) {\n    [p, q] = o1;\n} else {\n    [p, q] = o2;\n}\n");
  }

  @Test
  void moveCommentToSeparateLine() throws Exception {
    // Expected: a comment after code moves above it, a leading block comment and one before a
    // closing brace get their own line; a comment already alone on its line, one opening the file,
    // and a final line comment with no newline after it are not offered.
    check(MOVE_COMMENT, "function t() {\n    foo(); <caret>// note\n}\n", "function t() {\n    // note\n    foo();\n}\n");
    check(MOVE_COMMENT, "g();\n<caret>/* c */ foo();\n", "g();\n/* c */\nfoo();\n");
    check(MOVE_COMMENT, "g();\n<caret>// c\nfoo();\n", "not offered");
    check(MOVE_COMMENT, "<caret>/* c */ foo();\n", "not offered");
    check(MOVE_COMMENT, "{\n<caret>/* c */ }\n", "{\n/* c */\n}\n");
    check(MOVE_COMMENT, "g();\n<caret>// c", "not offered");
  }
}
