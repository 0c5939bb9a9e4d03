// Stand-in: a switch statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.impl.Node;

public class JSSwitchStatement extends Node implements JSStatement {}
