// Stand-in: a var, let or const statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSVarStatement extends Node implements JSStatement {
  public enum VarKeyword {
    VAR, LET, CONST;

    public String getText() { return name().toLowerCase(); }
  }

  public VarKeyword getVarKeyword() {
    return VarKeyword.valueOf(next(null, Node.class).text.toUpperCase());
  }

  public JSInitializerOwner[] getDeclarations() {
    return kids.stream().filter(JSInitializerOwner.class::isInstance).toArray(JSInitializerOwner[]::new);
  }
}
