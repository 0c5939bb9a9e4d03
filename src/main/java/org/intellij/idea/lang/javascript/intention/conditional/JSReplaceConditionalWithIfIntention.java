/*
 * Rewrites a conditional expression `c ? a : b` into an if/else statement whose two branches
 * repeat the surrounding code, once with the then part and once with the else part. The element
 * predicate decides where the intention is offered, and getTextForElement picks its title.
 * processIntention takes one of two paths. If the conditional sits in the initializer of a
 * declaration directly inside a var statement, the declaration is split from an assignment, and
 * later declarations that must stay after it move to a new statement. Otherwise the whole
 * statement is replaced. getReplacementText builds the if/else text in both cases by cutting the
 * replaced text around the conditional.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.intention.JSMutablyNamedIntention;
import org.intellij.idea.lang.javascript.intention.initialization.JSSplitDeclarationAndInitializationIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReplaceConditionalWithIfIntention extends JSMutablyNamedIntention {

  @NotNull
  @Override
  public JSElementPredicate getElementPredicate() {
    return element -> {
      if (!(element instanceof JSConditionalExpression)) {
        return false;
      }
      final JSConditionalExpression condExpr = (JSConditionalExpression)element;
      // The nearest ancestor that is either a statement or a function; if a function comes first,
      // the conditional has no statement of its own to rewrite, so the intention is not offered.
      final JSSourceElement statementCandidate = PsiTreeUtil.getParentOfType(condExpr, JSStatement.class, JSFunction.class);
      if (!(statementCandidate instanceof JSStatement) || statementCandidate instanceof ES6FieldStatementImpl) {
        return false;
      }
      // Each of the three parts is pasted into the generated if/else, so incomplete conditionals
      // are rejected.
      return condExpr.getCondition() != null && condExpr.getThen() != null && condExpr.getElse() != null;
    };
  }

  @Override
  public void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    final JSConditionalExpression conditional = (JSConditionalExpression)element;
    final JSStatement statement = PsiTreeUtil.getParentOfType(element, JSStatement.class);

    // The highest expression above the conditional that is still below the nearest source element,
    // used to tell whether the conditional belongs to a declaration's initializer.
    final JSExpression topExpression = getTopExpressionInStatement(conditional);

    assert statement != null;
    // Declaration path: the top expression is the initializer of a declaration (plain or
    // destructuring) that is a direct child of a var statement.
    if (topExpression.getParent() instanceof JSInitializerOwner &&
        topExpression.getParent().getParent() == statement &&
        statement instanceof JSVarStatement) {

      final JSVarStatement varStatement = (JSVarStatement)statement;
      final JSInitializerOwner declaration = (JSInitializerOwner)topExpression.getParent();
      final JSExpression initializer = declaration.getInitializer();
      if (initializer == null) return;
      final String prefix;
      String postfix = JSCodeStyleSettings.getSemicolon(declaration);
      // Object patterns get parentheses because a statement starting with `{` would parse as a
      // block, giving `({a, b} = expr);`.
      if (declaration instanceof JSDestructuringElement) {
        JSDestructuringContainer target = ((JSDestructuringElement)declaration).getTarget();
        if (target instanceof JSDestructuringObject) {
          prefix = "(" + target.getText();
          postfix = ")" + postfix;
        }
        else {
          prefix = target.getText();
        }
      }
      else {
        prefix = declaration.getName();
      }
      // Variables bound by the split declaration: just itself, or every variable inside a
      // destructuring pattern.
      List<JSVariable> allVars = declaration instanceof JSVariable
                                 ? Collections.singletonList((JSVariable)declaration)
                                 : SyntaxTraverser.psiTraverser(declaration).filter(JSVariable.class).toList();
      Set<String> varNames = ContainerUtil.map2Set(allVars, variable -> variable.getName());
      List<JSInitializerOwner> after = new LinkedList<>();
      boolean occurred = false;
      // With const, every declaration after the split one moves. Otherwise only those whose
      // initializer uses a split variable move, because they must run after the new assignment.
      // For example, `let a = c ? 1 : 2, b = a + 1;` ends as `let a; if (c) {a = 1;} else {a = 2;}
      // let b = a + 1;`.
      boolean isConst = varStatement.getVarKeyword() == JSVarStatement.VarKeyword.CONST;
      // later declarations that must stay initialized (const) or refer to the split variables move to a new statement
      for (JSInitializerOwner statementDeclaration : varStatement.getDeclarations()) {
        if (statementDeclaration == declaration) {
          occurred = true;
        }
        else if (occurred) {
          JSExpression expression = statementDeclaration.getInitializer();
          if (isConst || SyntaxTraverser.psiTraverser(expression).filter(JSReferenceExpression.class)
            .filter(reference -> isSuitableReference(allVars, varNames, reference))
            .isNotEmpty()) {
            after.add(statementDeclaration);
          }
        }
      }
      if (!after.isEmpty()) {
        String statementText = Objects.requireNonNull(varStatement.getVarKeyword()).getText() +
                               " " +
                               StringUtil.join(after, owner -> owner.getText(), ", ") +
                               JSCodeStyleSettings.getSemicolon(statement);
        // Inserted after the original statement before that statement is replaced, so it ends up
        // after the assignment added at the end.
        statement.getParent().addAfter(JSPsiElementFactory.createJSStatement(statementText, statement), statement);
        for (JSInitializerOwner owner : after) {
          // Their text is already copied into the new statement, so the originals are removed from
          // the split statement.
          owner.delete();
        }
      }
      // Here the cut text is the initializer. `let x = 1 + (c ? a : b);` yields start "1 + " and
      // empty end, so the branches read `x = 1 + a;` and `x = 1 + b;`.
      final String assignmentText = getReplacementText(prefix + " = ", postfix, conditional, initializer);
      // The predicate matches variables inside the split declaration, including the declaration
      // itself, since isAncestor is called non-strictly.
      final String declarationText = JSSplitDeclarationAndInitializationIntention.getDeclarationStatementText(varStatement, variable -> PsiTreeUtil.isAncestor(declaration, variable, false));
      JSStatement declarationStatement = JSPsiElementFactory.createJSStatement(declarationText, statement);
      JSStatement assignmentStatement = JSPsiElementFactory.createJSStatement(assignmentText, declaration);
      // replace returns the element actually inserted, which is then the anchor for the
      // assignment.
      declarationStatement = statement.replace(declarationStatement);
      JSChangeUtil.doAddAfter(declarationStatement.getParent(), assignmentStatement, declarationStatement);
    }
    else {
      // General path: e.g. `foo(c ? 1 : 2);` becomes `if (c) {foo(1);} else {foo(2);}`. Prefix and
      // postfix are empty because the statement text already carries its own terminator.
      JSRefactoringUtil.replaceStatementAndReformat(statement, getReplacementText("", "", conditional, statement));
    }
  }

  /**
   * Unqualified only, so `obj.a` is not taken for variable `a`. The name check runs first, so
   * resolve is called only for matching names.
   */
  private static boolean isSuitableReference(List<JSVariable> allVars, Set<String> varNames, JSReferenceExpression e) {
    return e.getQualifier() == null && varNames.contains(e.getReferenceName()) && allVars.contains(e.resolve());
  }

  @Override
  protected String getTextForElement(final PsiElement element) {
    // The title is different when the conditional is inside a const declaration.
    final JSSourceElement statementCandidate = PsiTreeUtil.getParentOfType(element, JSStatement.class, JSFunction.class);
    if (statementCandidate instanceof JSVarStatement && ((JSVarStatement)statementCandidate).getVarKeyword() == JSVarStatement.VarKeyword.CONST) {
      return JSIntentionBundle.message("conditional.replace-conditional-with-if.let.display-name");
    }
    return JSIntentionBundle.message("conditional.replace-conditional-with-if.display-name");
  }

  @NotNull
  private static JSExpression getTopExpressionInStatement(@NotNull JSConditionalExpression conditional) {
    // Each pass climbs to the next expression ancestor, stopping before any source element. The
    // last expression reached is returned, which is the conditional itself if it has no expression
    // parent.
    JSExpression result = conditional;
    while (true) {
      JSExpression next =
        PsiTreeUtil.getParentOfType(result,
                                    JSExpression.class, true, JSSourceElement.class);
      if (next == null) {
        return result;
      }
      result = next;
    }
  }

  @NotNull
  private static String getReplacementText(@NotNull String prefix,
                                           String postfix,
                                           @NotNull JSConditionalExpression conditional,
                                           @NotNull JSElement toReplace) {
    final String statementText = toReplace.getText();
    // Taking the outermost enclosing parentheses means they are cut out along with the conditional
    // instead of left around each branch.
    final PsiElement topmost = JSUtils.getTopmostParenthesizedOrSelf(conditional);
    final String conditionalText = topmost.getText();
    // The offset is relative to the replaced element, so it indexes directly into statementText.
    // The part before it and the part after the conditional's text are repeated in both branches.
    final int conditionalIndex = topmost.getTextOffset() - toReplace.getTextOffset();
    final String statementStart = statementText.substring(0, conditionalIndex);
    final String statementEnd = statementText.substring(conditionalIndex + conditionalText.length());
    final String condition = getNonNullExpression(conditional.getCondition());
    final String thenExpression = getNonNullExpression(conditional.getThen());
    final String elseExpression = getNonNullExpression(conditional.getElse());

    return "if (" +
           condition +
           ") {" +
           prefix +
           statementStart +
           thenExpression +
           statementEnd + postfix +
           "} else {" +
           prefix +
           statementStart +
           elseExpression +
           statementEnd + postfix +
           '}';
  }

  @NotNull
  private static String getNonNullExpression(@Nullable JSExpression expression) {
    // Redundant parentheses around each part are dropped, and a missing part becomes an empty
    // string.
    final JSExpression stripped = JSParenthesesUtils.stripParentheses(expression);
    return stripped != null ? stripped.getText() : "";
  }
}
