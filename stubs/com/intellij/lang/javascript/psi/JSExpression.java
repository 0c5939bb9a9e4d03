// Stand-in: an expression.
package com.intellij.lang.javascript.psi;

public interface JSExpression extends JSElement {}
