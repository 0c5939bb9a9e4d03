// Stand-in: the element factory, with the lexer and the error-tolerant parser.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.Node;

import java.util.*;
import java.util.regex.*;

public final class JSPsiElementFactory {
  /**
   * Unlike IntelliJ's JavaScript lexer, this pattern has no regular expression or template
   * literals: a slash always lexes as an operator or as the start of a comment, and a backtick as
   * a lone character.
   */
  private static final Pattern TOKEN = Pattern.compile("(\\s+)|(//.*|/\\*(?s:.*?)(?:\\*/|\\z))|([A-Za-z_$][\\w$]*)"
      + "|(\\d[\\w.]*|\"(?:\\\\.|[^\"\\\\\\n])*\"?|'(?:\\\\.|[^'\\\\\\n])*'?)"
      + "|===|!==|\\.\\.\\.|\\*\\*=|<<=|>>>?=?|=>|\\?\\.|\\?\\?|&&|\\|\\||\\+\\+|--|\\*\\*|<<|[-+*/%&|^!=<>]=|(?s:.)");
  /**
   * this, null, true, false and in are not listed, so they lex as identifiers, where IntelliJ
   * gives them keyword token types.
   */
  private static final String KEYWORDS = " if else for while do return throw break continue var let const function class new"
      + " typeof void delete switch case default instanceof ";
  /**
   * Unlike IntelliJ's parser, this one has no comma operator and no in operator, so a, b or a in b
   * ends the expression before the comma or the in.
   */
  private static final String[] BINARY = {"|| ??", "&&", "|", "^", "&", "== != === !==", "< > <= >= instanceof",
      "<< >> >>>", "+ -", "* / %", "**"};

  public static class ClassDeclaration extends Node implements JSSourceElement {}
  public static class Statement extends Node implements JSStatement {}
  public static class ArrayPattern extends Node implements JSDestructuringContainer {}
  public static class Parenthesized extends Node implements JSExpression {}
  public static class Expression extends Node implements JSExpression {}

  private final List<Node> tokens;
  private int pos;
  private Node cur = new Node();

  private JSPsiElementFactory(String text) { tokens = lex(text); }

  /**
   * The context argument is ignored here, while IntelliJ's factory uses it to pick the language
   * dialect.
   */
  public static JSExpression createJSExpression(String text, PsiElement context) {
    return ((Node) createJSStatement(text, context)).next(null, JSExpression.class);
  }
  public static JSStatement createJSStatement(String text, PsiElement context) { return createJSStatement(text, context, JSStatement.class); }
  public static <T extends JSStatement> T createJSStatement(String text, PsiElement context, Class<T> type) { return type.cast(parse(text).kids.get(0)); }
  public static PsiComment createPsiComment(String text, PsiElement context) { return (PsiComment) parse(text).kids.get(0); }

  public static List<Node> lex(String text) {
    final List<Node> tokens = new ArrayList<>();
    for (Matcher m = TOKEN.matcher(text); m.find(); ) {
      final Node token = m.group(1) != null ? new Node.Space() : m.group(2) != null ? new Node.Comment() : new Node();
      token.text = m.group();
      token.type = m.group(1) != null ? JSTokenTypes.WHITE_SPACE : m.group(2) != null ? (token.text.startsWith("//")
          ? JSTokenTypes.END_OF_LINE_COMMENT : JSTokenTypes.C_STYLE_COMMENT) : m.group(4) != null ? JSTokenTypes.LITERAL
          : m.group(3) != null && !KEYWORDS.contains(" " + token.text + " ") ? JSTokenTypes.IDENTIFIER : JSTokenTypes.of(token.text);
      tokens.add(token);
    }
    return tokens;
  }

  /** A missing part leaves an empty error element; it never throws. */
  public static Node parse(String text) {
    final JSPsiElementFactory parser = new JSPsiElementFactory(text);
    final Node file = parser.cur;
    parser.items(null, false);
    parser.place(parser.tokens.size());
    return file;
  }

  private int sig(int i) {
    while (i < tokens.size() && tokens.get(i).trivia()) i++;
    return i;
  }
  private String t(int ahead) {
    int i = sig(pos);
    for (; ahead > 0 && i < tokens.size(); ahead--) i = sig(i + 1);
    return i < tokens.size() ? tokens.get(i).text : "";
  }
  private boolean is(String text) { return t(0).equals(text); }
  private boolean has() { return sig(pos) < tokens.size(); }
  private boolean at(Object type) { return has() && tokens.get(sig(pos)).type == type; }
  private boolean opt(String text) {
    final boolean is = is(text);
    if (is) take();
    return is;
  }
  private void expect(String text) { if (!opt(text)) error(); }
  private void error() { end(start(new Node.Err())); }
  private void name() { if (at(JSTokenTypes.IDENTIFIER)) take(); else error(); }
  private void optional() { if (has() && !t(0).matches("[;})]")) assignment(); }

  private void take() {
    place(sig(pos));
    cur.add(tokens.get(pos++));
  }

  /** Puts the whitespace and comments before token {@code to} in the innermost element that won't start with them. */
  private void place(int to) {
    Node n = cur, at = null;
    while (n.parent != null && (at == null ? n.kids.isEmpty() : n.kids.get(0) == at)) n = (at = n).parent;
    for (int i = at == null ? n.kids.size() : n.kids.indexOf(at); pos < to; pos++) n.add(i++, tokens.get(pos));
  }

  private Node start(Node n) { return cur = cur.add(n); }
  private void end(Node n) { cur = n.parent; }
  private Node wrap(Node left, Node n) {
    cur.kids.set(cur.kids.indexOf(left), n);
    n.parent = cur;
    n.add(left);
    return cur = n;
  }

  /** A comment that opens the line and is followed on it by the statement goes into it. */
  private Node stmt(Node n) {
    start(n);
    final int i = sig(pos);
    int c = i;
    while (c > pos && tokens.get(c - 1) instanceof PsiWhiteSpace && !tokens.get(c - 1).textContains('\n')) c--;
    if (c > pos && tokens.get(c - 1) instanceof PsiComment && (c == 1 || tokens.get(c - 2).textContains('\n'))) {
      place(c - 1);
      while (pos < i) n.add(tokens.get(pos++));
    }
    return n;
  }

  /** A token that starts no statement goes into an error element. */
  private void items(String close, boolean members) {
    while (has() && !is(close)) {
      final int at = sig(pos);
      // A member is a method only when its second token is (, so static, get or async before a
      // method name becomes a field of its own followed by the method, where IntelliJ's parser
      // reads one method.
      if (members && !t(1).equals("(")) { stmt(new ES6FieldStatementImpl()); binding(false); opt(";"); end(cur); }
      else if (members || is("function")) function(true); else statement();
      if (sig(pos) == at) { start(new Node.Err()); take(); end(cur); }
    }
  }

  private void statement() {
    final String t = t(0);
    if (t.equals("{")) { block(); return; }
    // Other leading words, such as try or import, lex as identifiers and become an expression
    // statement holding that word alone, where IntelliJ's parser builds try and import statements.
    final Node n = stmt(t.equals("if") ? new JSIfStatement() : t.matches("for|while|do") ? new JSLoopStatement()
        : t.equals("switch") ? new JSSwitchStatement() : t.matches("return|throw") ? new JSFunctionExitPoint()
        : t.equals("break") ? new JSBreakStatement() : t.equals("continue") ? new JSContinueStatement()
        : t.matches("var|let|const") ? new JSVarStatement() : t.equals("class") ? new ClassDeclaration()
        : t.matches("case|default") ? new Node() : new Statement());
    if (!(n instanceof Statement)) take();
    switch (t) {
      case "if" -> { condition(); statement(); if (opt("else")) statement(); }
      case "while" -> { condition(); statement(); }
      case "do" -> { statement(); expect("while"); condition(); }
      case "for" -> {
        expect("(");
        if (t(0).matches("var|let|const")) { start(new JSVarStatement()); take(); declarations(); end(cur); } else optional();
        if (opt("of") || opt("in")) assignment(); else { expect(";"); optional(); expect(";"); optional(); }
        expect(")");
        statement();
      }
      case "switch", "class" -> {
        if (t.equals("switch")) condition(); else if (at(JSTokenTypes.IDENTIFIER)) take();
        expect("{"); items("}", t.equals("class")); expect("}");
      }
      case "case", "default" -> { if (t.equals("case")) assignment(); expect(":"); }
      case "var", "let", "const" -> declarations();
      case "break", "continue" -> { }
      default -> optional();
    }
    opt(";");
    end(n);
  }

  private void condition() { expect("("); assignment(); expect(")"); }

  private void block() { stmt(new JSBlockStatement()); take(); items("}", false); expect("}"); end(cur); }

  private Node function(boolean declaration) {
    final Node function = declaration ? stmt(new JSFunction()) : start(new JSFunction());
    opt("function");
    if (at(JSTokenTypes.IDENTIFIER)) take();
    if (is("(")) list(")", () -> binding(false)); else error();
    if (is("{")) block(); else error();
    end(function);
    return function;
  }

  private void declarations() {
    do {
      final Node declaration = start(is("{") || is("[") ? new JSDestructuringElement() : new JSVariable());
      if (declaration instanceof JSVariable) name(); else pattern();
      if (opt("=")) assignment();
      end(declaration);
    } while (opt(","));
  }

  private void pattern() {
    final boolean object = is("{");
    start(object ? new JSDestructuringObject() : new ArrayPattern());
    list(object ? "}" : "]", () -> binding(object && t(1).equals(":")));
    end(cur);
  }

  private void binding(boolean keyed) {
    opt("...");
    if (keyed) { take(); take(); }
    if (is("{") || is("[")) { pattern(); return; }
    start(new JSVariable()); name();
    if (opt("=")) assignment();
    end(cur);
  }

  private void list(String close, Runnable item) {
    take();
    while (has() && !is(close)) { item.run(); if (!opt(",")) break; }
    expect(close);
  }

  private Node assignment() {
    if (at(JSTokenTypes.IDENTIFIER) ? t(1).equals("=>") : arrowAfterParentheses()) {
      final Node function = start(new JSFunction());
      if (is("(")) list(")", () -> binding(false)); else binding(false);
      take();
      if (is("{")) block(); else assignment();
      end(function);
      return function;
    }
    final Node left = conditional();
    if (!t(0).matches("[-+*/%&|^]?=|\\*\\*=|<<=|>>>?=")) return left;
    final Node assignment = wrap(left, new JSBinaryExpression());
    take(); assignment(); end(assignment);
    return assignment;
  }

  private boolean arrowAfterParentheses() {
    int depth = 0;
    for (int i = sig(pos); is("(") && i < tokens.size(); i = sig(i + 1)) {
      depth += tokens.get(i).text.equals("(") ? 1 : tokens.get(i).text.equals(")") ? -1 : 0;
      if (depth == 0) return sig(i + 1) < tokens.size() && tokens.get(sig(i + 1)).text.equals("=>");
    }
    return false;
  }

  private Node conditional() {
    final Node condition = binary(1);
    if (!is("?")) return condition;
    final Node conditional = wrap(condition, new JSConditionalExpression());
    take(); assignment(); expect(":"); assignment(); end(conditional);
    return conditional;
  }

  private Node binary(int min) {
    Node left = unary();
    for (int precedence; (precedence = precedence(t(0))) >= min; end(left)) {
      left = wrap(left, new JSBinaryExpression());
      take(); binary(precedence + 1);
    }
    return left;
  }

  private static int precedence(String operator) {
    for (int i = 0; i < BINARY.length; i++) if ((" " + BINARY[i] + " ").contains(" " + operator + " ")) return i + 1;
    return 0;
  }

  private Node unary() {
    // new becomes a prefix expression here, where IntelliJ builds a separate new-expression
    // element.
    if (t(0).matches("[!~+-]|\\+\\+|--|typeof|void|delete|new")) {
      final Node prefix = start(new JSPrefixExpression());
      take(); unary(); end(prefix);
      return prefix;
    }
    Node e = primary();
    for (String t; (t = t(0)).matches("\\??\\.|[(\\[]|\\+\\+|--"); end(e)) {
      e = wrap(e, t.endsWith(".") ? new JSReferenceExpression() : new Expression());
      if (t.matches("[(\\[]")) list(t.equals("(") ? ")" : "]", this::assignment); else { take(); if (t.endsWith(".")) name(); }
    }
    return e;
  }

  private Node primary() {
    if (is("function")) return function(false);
    final boolean literal = is("[") || is("{");
    final Node n = start(at(JSTokenTypes.IDENTIFIER) ? new JSReferenceExpression() : at(JSTokenTypes.LITERAL) || literal
        ? new Expression() : is("(") ? new Parenthesized() : new Node.Err());
    if (literal) {
      final boolean object = is("{");
      list(object ? "}" : "]", () -> {
        opt("...");
        if (object && t(1).equals(":")) { take(); take(); }
        assignment();
      });
    } else if (is("(")) { take(); assignment(); expect(")"); } else if (!(n instanceof Node.Err)) take();
    end(n);
    return n;
  }
}
