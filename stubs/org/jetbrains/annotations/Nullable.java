// Stand-in: marks what may be null.
package org.jetbrains.annotations;

public @interface Nullable {
}
