// Stand-in: a class field statement.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.impl.Node;

public class ES6FieldStatementImpl extends Node implements JSStatement {
}
