// Stand-in: a name, maybe qualified.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.Node;

import java.util.List;

public class JSReferenceExpression extends Node implements JSExpression {
  public JSExpression getQualifier() { return next(null, JSExpression.class); }
  public String getReferenceName() { return edge(true).getText(); }

  /** The nearest variable or parameter of the name, walking outwards. */
  public PsiElement resolve() {
    // Unlike IntelliJ, this ignores the qualifier, so o.x may give a variable x.
    for (Node scope = parent; scope != null; scope = scope.parent) {
      for (Node kid : scope.kids) {
        for (Node declaration : kid instanceof JSVarStatement ? kid.kids : List.of(kid)) {
          for (Node v : declaration instanceof JSDestructuringElement ? declaration.kids.get(0).all() : List.of(declaration)) {
            if (v instanceof JSVariable && ((JSVariable) v).getName().equals(getReferenceName())) return v;
          }
        }
      }
    }
    return null;
  }
}
