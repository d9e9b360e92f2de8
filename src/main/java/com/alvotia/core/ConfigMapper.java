/*
 * Puts a NameSet's names into a one-entry map under ApiKeys.valueKey, copied into an ArrayList so
 * the value fits the Serializable type.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigMapper {

  public static Map<String, Serializable> toMap(NameSet what) {
    Map<String, Serializable> map = new HashMap<>();
    map.put(ApiKeys.valueKey, new ArrayList<>(what.getNames()));
    return map;
  }
}
