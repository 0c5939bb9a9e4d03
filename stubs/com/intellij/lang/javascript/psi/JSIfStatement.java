// Stand-in: an if statement.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.impl.Node;

public class JSIfStatement extends Node implements JSStatement {
  public JSExpression getCondition() { return next("(", JSExpression.class); }
  public JSStatement getThen() { return next(")", JSStatement.class); }
  public JSStatement getElse() { return next("else", JSStatement.class); }

  public void setThen(JSStatement then) {
    getThen().replace(then != null ? then : JSPsiElementFactory.createJSStatement("{}", this));
  }

  public void setElse(JSStatement branch) {
    final JSStatement old = getElse();
    if (old != null && branch != null) {
      old.replace(branch);
    } else if (old != null) {
      deleteChildRange(findChildByType(JSTokenTypes.of("else")), old);
    } else if (branch != null) {
      JSPsiElementFactory.lex(" else ").forEach(this::add);
      add(((Node) branch).copy());
    }
  }
}
