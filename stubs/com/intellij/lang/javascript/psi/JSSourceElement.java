// Stand-in: a statement, function or class.
package com.intellij.lang.javascript.psi;

public interface JSSourceElement extends JSElement {}
