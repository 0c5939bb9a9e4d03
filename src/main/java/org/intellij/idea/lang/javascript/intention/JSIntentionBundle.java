/*
 * Resolves intention texts from the messages.JSIntentionBundle resource bundle, which is loaded
 * once; an unknown key throws MissingResourceException.
 */
package org.intellij.idea.lang.javascript.intention;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public final class JSIntentionBundle {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.JSIntentionBundle");

    @NotNull
    public static String message(@NotNull String key) {
        return BUNDLE.getString(key);
    }
}
