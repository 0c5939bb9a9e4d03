// Stand-in: token types, one for each keyword and operator text.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

import java.util.*;

public interface JSTokenTypes {
  Map<String, IElementType> TYPES = new HashMap<>();
  // Each other kind shares the type of one of its texts.
  IElementType WHITE_SPACE = of(" "), IDENTIFIER = of("a"), LITERAL = of("0"), C_STYLE_COMMENT = of("/**/"),
      END_OF_LINE_COMMENT = of("//"), LBRACE = of("{"), EXCL = of("!"), EQEQ = of("=="), NE = of("!="), EQEQEQ = of("==="),
      NEQEQ = of("!==");

  static IElementType of(String text) { return TYPES.computeIfAbsent(text, IElementType::new); }
}
