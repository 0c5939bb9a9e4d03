// Stand-in: a block.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSBlockStatement extends Node implements JSStatement {
  public JSSourceElement[] getStatementListItems() {
    return kids.stream().filter(JSSourceElement.class::isInstance).toArray(JSSourceElement[]::new);
  }
}
