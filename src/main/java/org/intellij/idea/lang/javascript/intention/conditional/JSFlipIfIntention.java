/*
 * Flips an if statement by negating its condition and then choosing how to rearrange its branches.
 * With an else, the branches swap. With no else and a then branch ending in an exit point, break
 * or continue, the statements after the if move into the then branch and the old then becomes the
 * else. With no else and the if completing the body of its enclosing function or loop, the old
 * then statements follow the if, and the then becomes return or continue. Otherwise the branches
 * swap. processIfStatement returns the first and last elements it changed, and processIntention
 * reformats that range.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExitPoint;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.ControlFlowUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.psiutil.BoolUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFlipIfIntention
        extends JSIntention {

    @NotNull
    public JSElementPredicate getElementPredicate() {
        // A condition is required because processIntention negates it before touching the
        // branches.
        return element -> element instanceof JSIfStatement
                && !PsiUtilCore.hasErrorElementChild(element)
                && ((JSIfStatement) element).getCondition() != null;
    }

    public void processIntention(@NotNull PsiElement element)
            throws IncorrectOperationException {
        final JSIfStatement ifStatement = (JSIfStatement) element;
        final JSExpression condition = ifStatement.getCondition();
        // Negation happens first, so each branch strategy below works on an if whose condition is
        // already negated.
        final String negatedText = BoolUtils.getNegatedExpressionText(condition);
        final JSExpression replacementExpression = StringUtil.isNotEmpty(negatedText) ? JSPsiElementFactory.createJSExpression(negatedText, ifStatement) : null;
        if (condition != null && replacementExpression != null) {
            condition.replace(replacementExpression);
        }
        // The pair bounds the region to reformat, from the if to the last element touched.
        final Pair<JSStatement, JSSourceElement> elementRange = processIfStatement(ifStatement);
        FormatFixer.create(elementRange.getFirst(), elementRange.getSecond(), FormatFixer.Mode.Reformat).fixFormat();
    }

    @NotNull
    private static Pair<JSStatement, JSSourceElement> processIfStatement(@NotNull JSIfStatement original) {
        final JSStatement originalElse = original.getElse();
        if (originalElse != null) {
            return defaultFlipBranches(original);
        }
        // Example: `if (a) { f(); return; } g(); h();` becomes `if (!a) { g(); h(); } else { f();
        // return; }`.
        if (alwaysTransfersControlAtEnd(original.getThen())) {
            List<JSStatement> statementsAfter = getStatementsAfter(original);
            if (!statementsAfter.isEmpty()) {
                JSStatement first = statementsAfter.get(0);
                PsiElement beforeStatements = first.getPrevSibling();
                // Removing the line-break whitespace before the first moved statement keeps an
                // empty line from lingering after the if once the statements leave.
                if ((beforeStatements instanceof PsiWhiteSpace) && beforeStatements.textContains('\n')) {
                    beforeStatements.delete();
                }
                // deleteChildRange removes the moved statements together with everything between
                // them in the parent.
                original.getParent().deleteChildRange(first, statementsAfter.get(statementsAfter.size() - 1));
            }

            // The else is set from the current then before the then is overwritten; the reverse
            // order would lose the old then.
            setElseBranch(original, original.getThen());
            setThenBranch(original, statementsAfter);
            return Pair.create(original, original);
        }
        // A switch is accepted as container but yields no body statement here, so it falls through
        // to the default swap.
        final PsiElement container = PsiTreeUtil.getParentOfType(original, JSFunction.class, JSLoopStatement.class, JSSwitchStatement.class);
        final JSStatement containerStatement = container instanceof JSFunction ? ((JSFunction) container).getBlock() : (container instanceof JSLoopStatement ? ((JSLoopStatement) container).getBody() : null);
        // Example: `function f() { g(); if (a) { h(); } }` becomes `function f() { g(); if (!a) {
        // return; } h(); }`; inside a loop body the keyword is `continue` instead.
        if (container != null && containerStatement instanceof JSBlockStatement && ControlFlowUtils.blockCompletesWithStatement((JSBlockStatement) containerStatement, original)) {
            final String semicolon = JSCodeStyleSettings.getSemicolon(original);
            final String keyword = container instanceof JSFunction ? "return" : "continue";
            final JSStatement jumpStatement = JSPsiElementFactory.createJSStatement(keyword + semicolon, original, JSStatement.class);
            final JSSourceElement[] originalThen = extractStatements(original.getThen());
            // The old then statements are added after the if before the then is replaced, since
            // they are read from the branch that setThenBranch discards.
            final JSSourceElement lastStatement = addStatementsAfter(original, originalThen);
            setThenBranch(original, jumpStatement);
            return Pair.create(original, lastStatement);
        }
        return defaultFlipBranches(original);
    }

    /**
     * Each addAfter returns the inserted element, which becomes the next anchor, so the statements
     * keep their original order after the if. The last inserted element is returned, or the if
     * itself when the array is empty.
     */
    private static JSSourceElement addStatementsAfter(@NotNull JSIfStatement original, @NotNull JSSourceElement[] statements) {
        JSSourceElement anchor = original;
        for (JSSourceElement statement : statements) {
            anchor = (JSSourceElement) anchor.getParent().addAfter(statement, anchor);
        }
        return anchor;
    }

    private static void setThenBranch(@NotNull JSIfStatement original, @NotNull List<JSStatement> statements) {
        setThenBranch(original, wrapWithBlockStatement(original, statements));
    }

    private static void setThenBranch(@NotNull JSIfStatement original, @Nullable JSStatement statement) {
        // A null statement clears the branch; a non-block statement is wrapped in braces so the
        // branch is always a block.
        original.setThen(statement == null ? null : wrapWithBlockStatement(original, statement));
    }

    private static void setElseBranch(@NotNull JSIfStatement original, @Nullable JSStatement statement) {
        original.setElse(statement == null ? null : wrapWithBlockStatement(original, statement));
    }

    @NotNull
    private static JSStatement wrapWithBlockStatement(@NotNull PsiElement context, @NotNull JSStatement statement) {
        // A block passes through unchanged, so an existing block is never nested inside a new one.
        return statement instanceof JSBlockStatement ? statement : wrapWithBlockStatement(context, Collections.singletonList(statement));
    }

    @NotNull
    private static JSStatement wrapWithBlockStatement(@NotNull PsiElement context, @NotNull List<JSStatement> statements) {
        final JSBlockStatement blockStatement = JSPsiElementFactory.createJSStatement("{}", context, JSBlockStatement.class);
        // Insertion starts right after the `{` token of a freshly created empty block, and each
        // added element becomes the next anchor so order is kept.
        PsiElement anchor = ObjectUtils.assertNotNull(blockStatement.getNode().findChildByType(JSTokenTypes.LBRACE)).getPsi();
        for (JSStatement toAdd : statements) {
            anchor = blockStatement.addAfter(toAdd, anchor);
        }
        return blockStatement;
    }

    /**
     * Recurses into the last item of a block, so nested blocks are followed to their final
     * statement; an empty block or null yields false.
     */
    private static boolean alwaysTransfersControlAtEnd(@Nullable JSSourceElement statement) {
        if (statement instanceof JSFunctionExitPoint || statement instanceof JSBreakStatement || statement instanceof JSContinueStatement) {
            return true;
        }
        if (statement instanceof JSBlockStatement &&
                alwaysTransfersControlAtEnd(ArrayUtil.getLastElement(((JSBlockStatement) statement).getStatementListItems()))) {
            return true;
        }
        return false;
    }

    @NotNull
    private static List<JSStatement> getStatementsAfter(@NotNull JSStatement original) {
        PsiElement parent = original.getParent();

        final List<JSStatement> statementsInBlock = PsiTreeUtil.getChildrenOfTypeAsList(parent, JSStatement.class);
        // When the if is found among its parent's statements, only the ones after it are kept; for
        // an if at the end of its block the result is empty.
        int originalIndex = statementsInBlock.indexOf(original);
        return originalIndex >= 0 && !statementsInBlock.isEmpty() ? statementsInBlock.subList(originalIndex + 1, statementsInBlock.size()) : statementsInBlock;
    }

    @NotNull
    private static JSSourceElement[] extractStatements(@NotNull JSStatement statement) {
        final JSBlockStatement jsBlockStatement = statement instanceof JSBlockStatement ? (JSBlockStatement) statement : null;
        // A block yields its own items; any other statement becomes a one-element array.
        return jsBlockStatement != null ? jsBlockStatement.getStatementListItems() : new JSSourceElement[]{statement};
    }

    @NotNull
    private static Pair<JSStatement, JSSourceElement> defaultFlipBranches(@NotNull JSIfStatement original) {
        // Both copies are taken before either branch is set, because each setter replaces the node
        // the other copy is read from. With no else, the then becomes null and the old then moves
        // to the else.
        final JSStatement elseCopy = original.getElse() != null ? (JSStatement) original.getElse().copy() : null;
        final JSStatement thenCopy = original.getThen() != null ? (JSStatement) original.getThen().copy() : null;

        setThenBranch(original, elseCopy);
        setElseBranch(original, thenCopy);
        return Pair.create(original, original);
    }
}
