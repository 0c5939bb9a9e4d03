/*
 * Flips a complete ternary expression. The predicate admits only conditionals that parsed without
 * errors and have a condition, then and else part, which the asserts in processIntention rely on.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.psiutil.BoolUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Swaps the branches of a ternary and negates its condition: a ? b : c becomes !a ? c : b.
 */
public class JSFlipConditionalIntention
        extends JSIntention {

    @NotNull
    public JSElementPredicate getElementPredicate() {
        return new FlipConditionalPredicate();
    }

    public void processIntention(@NotNull PsiElement element)
            throws IncorrectOperationException {
        final JSConditionalExpression exp = (JSConditionalExpression) element;
        final JSExpression condition = exp.getCondition();
        final JSExpression elseExpression = exp.getElse();
        final JSExpression thenExpression = exp.getThen();
        assert elseExpression != null;
        assert thenExpression != null;
        // The parts are joined with no spaces. For `a ? x : y`, the string is the negated text of
        // `a` followed by `?y:x`.
        final String newExpression = BoolUtils.getNegatedExpressionText(condition) + '?' + elseExpression.getText() + ':' + thenExpression.getText();
        // Replacing and reformatting in one step restores normal spacing around `?` and `:`.
        JSRefactoringUtil.replaceExpressionAndReformat(exp, newExpression);
    }

    private static class FlipConditionalPredicate
            implements JSElementPredicate {
        public boolean satisfiedBy(@NotNull PsiElement element) {
            if (!(element instanceof JSConditionalExpression)) {
                return false;
            }
            // A conditional with parse errors is rejected, since rebuilding it from text could
            // misplace or drop the broken parts.
            if (PsiUtilCore.hasErrorElementChild(element)) {
                return false;
            }
            final JSConditionalExpression conditional = (JSConditionalExpression) element;
            // All three parts must exist, because processIntention reads the text of each.
            return conditional.getCondition() != null && conditional.getThen() != null && conditional.getElse() != null;
        }
    }
}
