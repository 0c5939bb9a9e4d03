// Stand-in: a loop.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSLoopStatement extends Node implements JSStatement {
  public JSStatement getBody() {
    final JSStatement body = next(")", JSStatement.class);
    return body != null ? body : next("do", JSStatement.class);
  }
}
