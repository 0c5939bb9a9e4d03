// Stand-in: collection helpers.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ContainerUtil {
  public static <T, V> Set<V> map2Set(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    return collection.stream().map(mapper).collect(Collectors.toSet());
  }
}
