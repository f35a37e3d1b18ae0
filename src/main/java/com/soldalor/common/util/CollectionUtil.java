package com.soldalor.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {

  private CollectionUtil() {
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static boolean isEmpty(Map<?, ?> map) {
    return map == null || map.isEmpty();
  }

  /**
   * The non-null elements of the array, in order.
   */
  public static <T> List<T> createNonNullList(T[] array) {
    List<T> list = new ArrayList<T>();
    if (array != null) {
      for (T t : array) {
        if (t != null) {
          list.add(t);
        }
      }
    }
    return list;
  }

  /**
   * True when every element is exactly of the given class (not a subclass); true for null or
   * empty.
   */
  public static boolean isOnlyContains(Collection<?> collection, Class<?> clazz) {
    if (collection != null) {
      for (Object o : collection) {
        if (o == null || o.getClass() != clazz) {
          return false;
        }
      }
    }
    return true;
  }
}
