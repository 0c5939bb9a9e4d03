// Stand-in: array helpers.
package com.intellij.util;

public final class ArrayUtil {
  public static <T> T getLastElement(T[] array) {
    return array.length == 0 ? null : array[array.length - 1];
  }
}
