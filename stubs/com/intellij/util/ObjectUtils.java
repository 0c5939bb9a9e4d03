// Stand-in: object helpers.
package com.intellij.util;

import java.util.Objects;

public final class ObjectUtils {
  public static <T> T assertNotNull(T value) {
    return Objects.requireNonNull(value);
  }
}
