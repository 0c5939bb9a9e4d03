// Stand-in: a declaration of a name or a pattern.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public interface JSInitializerOwner extends JSElement {
  default String getName() { return ((Node) this).kids.get(0).getText(); }
  default JSExpression getInitializer() { return ((Node) this).next("=", JSExpression.class); }
}
