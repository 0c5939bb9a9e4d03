/*
 * Base for intentions that act on the nearest accepted element around the caret: isAvailable and
 * invoke both walk from the caret element up through its parents to the first one the subclass's
 * predicate accepts, and invoke passes that element to processIntention. getText turns the class
 * and package names into a JSIntentionBundle key.
 */
package org.intellij.idea.lang.javascript.intention;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSIntention
        extends PsiElementBaseIntentionAction {

    @NotNull
    protected abstract JSElementPredicate getElementPredicate();

    protected abstract void processIntention(@NotNull PsiElement element)
            throws IncorrectOperationException;

    @Override
    public boolean isAvailable(Project project, Editor editor, @NotNull PsiElement element) {
        return findMatchingElement(element) != null;
    }

    @Override
    public void invoke(Project project, Editor editor, @NotNull PsiElement element)
            throws IncorrectOperationException {
        // The search is redone instead of reusing the availability result, so invoke works on the
        // tree as it is now and does nothing when no ancestor matches any more.
        final PsiElement matchingElement = findMatchingElement(element);
        if (matchingElement != null) {
            processIntention(matchingElement);
        }
    }

    @Nullable
    protected PsiElement findMatchingElement(@NotNull PsiElement element) {
        final JSElementPredicate predicate = getElementPredicate();
        // The caret element itself is tested first, and the walk ends after the root, whose parent
        // is null.
        for (PsiElement e = element; e != null; e = e.getParent()) {
            if (predicate.satisfiedBy(e)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The key is "package.name.display-name": the package's last part, the class name without JS and Intention.
     */
    @Override
    public String getText() {
        final String packageName = getClass().getPackage().getName();
        // For example, a JSFlipIfIntention in a package ending in conditional gives FlipIf, then
        // Flip-If, and so the key conditional.flip-if.display-name.
        final String name = getClass().getSimpleName().replaceAll("^JS|Intention$", "").replaceAll("([a-z])([A-Z])", "$1-$2");
        return JSIntentionBundle.message(packageName.substring(packageName.lastIndexOf('.') + 1) + '.' + name.toLowerCase() + ".display-name");
    }
}
