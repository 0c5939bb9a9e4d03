/*
 * Builds source text for the logical negation of a JavaScript expression, inverting a ! or an
 * equality operator instead of wrapping them, and otherwise adding !, with parentheses where they
 * are needed.
 */
package org.intellij.idea.lang.javascript.psiutil;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoolUtils {

    /**
     * "!a" gives "a", "a == b" gives "a != b" (likewise the other equalities), another binary or a conditional "!(...)".
     */
    @NotNull
    public static String getNegatedExpressionText(@Nullable JSExpression condition) {
        final JSExpression expression = JSParenthesesUtils.stripParentheses(condition);
        if (expression == null) {
            // A null condition, or null after stripping, gives an empty string, not a lone !.
            return "";
        }
        if (expression instanceof JSPrefixExpression && JSTokenTypes.EXCL.equals(((JSPrefixExpression) expression).getOperationSign())) {
            // Only the operand's text is returned, so !!a gives !a.
            return getText(((JSPrefixExpression) expression).getExpression());
        }
        if (expression instanceof JSBinaryExpression) {
            final JSBinaryExpression binary = (JSBinaryExpression) expression;
            final IElementType sign = binary.getOperationSign();
            final String negatedSign = JSTokenTypes.EQEQ.equals(sign) ? "!=" : JSTokenTypes.NE.equals(sign) ? "==" :
                    JSTokenTypes.EQEQEQ.equals(sign) ? "!==" : JSTokenTypes.NEQEQ.equals(sign) ? "===" : null;
            // The four equality signs are swapped and the spaces around them rebuilt, so a==b
            // gives a != b; any other binary, such as a < b or an assignment, gives !(a < b).
            return negatedSign != null ? getText(binary.getLOperand()) + ' ' + negatedSign + ' ' + getText(binary.getROperand()) : "!(" + binary.getText() + ')';
        }
        // ! binds tighter than ?:, so a conditional needs parentheses; names, calls and other
        // prefixes get a bare !, as in !-a.
        return expression instanceof JSConditionalExpression ? "!(" + expression.getText() + ')' : '!' + expression.getText();
    }

    @NotNull
    private static String getText(@Nullable JSExpression expression) {
        return expression != null ? expression.getText() : "";
    }
}
