// Stand-in: the editor.
package com.intellij.openapi.editor;

public interface Editor {
}
