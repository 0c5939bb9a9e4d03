// Stand-in: string helpers.
package com.intellij.openapi.util.text;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class StringUtil {
  public static boolean isNotEmpty(String text) {
    return text != null && !text.isEmpty();
  }

  public static <T> String join(Collection<? extends T> items, Function<? super T, String> toText, String separator) {
    return items.stream().map(toText).collect(Collectors.joining(separator));
  }
}
