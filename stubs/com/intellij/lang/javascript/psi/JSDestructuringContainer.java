// Stand-in: an object or array pattern.
package com.intellij.lang.javascript.psi;

public interface JSDestructuringContainer extends JSElement {}
