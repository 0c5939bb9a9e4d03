/*
 * Offers a move on a block or end-of-line comment that shares its line with code, and puts that
 * comment on a line of its own. The nested predicate decides which comments qualify.
 * processIntention then walks back from the comment to the first leaf of its line and picks the
 * element to insert before. It adds a fresh comment built from the original text there, then
 * deletes the original. The cast in processIntention relies on the predicate having accepted a
 * PsiComment.
 */
package org.intellij.idea.lang.javascript.intention.comment;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class JSMoveCommentToSeparateLineIntention
        extends JSIntention {

    @NotNull
    @Override
    protected JSElementPredicate getElementPredicate() {
        return new CommentOnLineWithSourcePredicate();
    }

    @Override
    public void processIntention(@NotNull PsiElement element) {
        final PsiComment comment = (PsiComment) element;
        PsiElement anchor = comment;
        // Stops at the nearest line-break whitespace or the file start, so anchor ends on the
        // first leaf of the comment's line. For `x = 1; // note`, anchor steps back through
        // whitespace, `;`, `1` and `=` to `x`; it stays on the comment when a line break directly
        // precedes it.
        for (; ; ) {
            final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(anchor);
            if (prevLeaf == null) {
                break;
            }
            if (JSUtils.isLineBreakWhiteSpace(prevLeaf)) {
                break;
            }
            anchor = prevLeaf;
        }
        // The comment goes above the element enclosing that first leaf. The assert relies on such
        // an element always existing. A comment that starts its line goes before what follows it.
        final PsiElement target = anchor != comment
                ? PsiTreeUtil.getParentOfType(anchor, JSSourceElement.class) : PsiTreeUtil.nextLeaf(comment);
        assert target != null;
        // The new comment is made from text rather than moved, so deleting the original afterwards
        // leaves the inserted copy untouched.
        final PsiComment newComment = JSPsiElementFactory.createPsiComment(comment.getText(), comment);
        // Inserting through the target's parent makes the comment a sibling placed just before the
        // target.
        target.getParent().addBefore(newComment, target);
        comment.delete();
    }

    /**
     * Accepts only block and end-of-line comments with code before them on the same line, or with
     * something other than a line break right after them.
     */
    private static class CommentOnLineWithSourcePredicate
            implements JSElementPredicate {
        @Override
        public boolean satisfiedBy(@NotNull PsiElement element) {
            if (!(element instanceof PsiComment)) {
                return false;
            }
            final PsiComment comment = (PsiComment) element;
            final IElementType tokenType = comment.getTokenType();
            if (!JSTokenTypes.C_STYLE_COMMENT.equals(tokenType) &&
                    !JSTokenTypes.END_OF_LINE_COMMENT.equals(tokenType)) {
                return false;
            }
            final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(element);
            // A comment with no leaf before it opens the file and is rejected.
            if (prevLeaf == null) {
                return false;
            }
            // Any leaf before the comment other than line-break whitespace means the comment does
            // not start its line.
            if (!JSUtils.isLineBreakWhiteSpace(prevLeaf)) {
                return true;
            }
            final PsiElement nextLeaf = PsiTreeUtil.nextLeaf(element);
            // The comment starts its line here, so it qualifies only when something other than a
            // line break follows it; a missing next leaf rejects it.
            return nextLeaf != null && !JSUtils.isLineBreakWhiteSpace(nextLeaf);
        }
    }
}
