// Stand-in: the declaration of a pattern.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSDestructuringElement extends Node implements JSInitializerOwner {
  public JSDestructuringContainer getTarget() { return next(null, JSDestructuringContainer.class); }
}
