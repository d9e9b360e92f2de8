package com.alvotia.core;

import java.util.Comparator;

public interface ComparableRange extends Comparable<ComparableRange>, Comparator<ComparableRange> {
  String getLabel();

  long getUpper();

  long getLower();
}
