// Stand-in: a statement.
package com.intellij.lang.javascript.psi;

public interface JSStatement extends JSSourceElement {}
