/*
 * Rebuilds the text of a var, let or const statement so that each declaration holding a variable
 * picked by the predicate keeps only the names of those variables, while every other declaration
 * keeps its full source text.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.SyntaxTraverser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class JSSplitDeclarationAndInitializationIntention {

    /**
     * A declaration holding a split variable keeps just its names; const becomes let, as a constant needs a value.
     */
    @NotNull
    public static String getDeclarationStatementText(@NotNull JSVarStatement varStatement, @NotNull Predicate<JSVariable> isSplit) {
        final List<String> declarations = new ArrayList<>();
        for (JSInitializerOwner declaration : varStatement.getDeclarations()) {
            // A pattern declaration such as {p, q} = o is searched for every variable inside it,
            // so picking both gives p, q; variables of the pattern that are not picked are left
            // out.
            final List<JSVariable> variables = declaration instanceof JSVariable
                    ? Collections.singletonList((JSVariable) declaration)
                    : SyntaxTraverser.psiTraverser(declaration).filter(JSVariable.class).toList();
            final List<JSVariable> split = variables.stream().filter(isSplit).toList();
            // For let x = c ? 1 : 2, y = o.x with only x picked, the parts are x and y = o.x, and
            // the result is let x, y = o.x; with the semicolon from the code style.
            declarations.add(split.isEmpty() ? declaration.getText() : StringUtil.join(split, JSVariable::getName, ", "));
        }
        final JSVarStatement.VarKeyword keyword = varStatement.getVarKeyword();
        // The keyword changes even when nothing is picked, so const a = 1 comes back as let a =
        // 1;.
        return (keyword == JSVarStatement.VarKeyword.CONST ? JSVarStatement.VarKeyword.LET : keyword).getText() + " " +
                String.join(", ", declarations) + JSCodeStyleSettings.getSemicolon(varStatement);
    }
}
