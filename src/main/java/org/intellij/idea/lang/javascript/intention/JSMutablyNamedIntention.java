/*
 * Lets an intention's menu text depend on the element it would act on: each successful
 * availability check stores the text for the matched element, and getText returns the text stored
 * last.
 */
package org.intellij.idea.lang.javascript.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * An intention whose text comes from the element found when its availability was last checked.
 */
public abstract class JSMutablyNamedIntention
        extends JSIntention {

    /**
     * Stays null until a check succeeds, and a failed check keeps the previous text.
     */
    private String text;

    protected abstract String getTextForElement(PsiElement element);

    @Override
    public boolean isAvailable(Project project, Editor editor, @NotNull PsiElement element) {
        final PsiElement matchingElement = findMatchingElement(element);
        if (matchingElement != null) {
            text = getTextForElement(matchingElement);
        }
        return matchingElement != null;
    }

    @Override
    public String getText() {
        return text;
    }
}
