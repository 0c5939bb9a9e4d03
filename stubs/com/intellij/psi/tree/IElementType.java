// Stand-in: a token type.
package com.intellij.psi.tree;

public record IElementType(String debugName) {
}
