/*
 * Orders Integers from largest to smallest: compare(5, 3) gets a difference of 2 and returns -1,
 * putting 5 first.
 */
package com.alvotia.core;

import java.util.Comparator;

public class DescendingComparator implements Comparator<Integer> {


  @Override
  public int compare(Integer integer, Integer integer2) {
    long ans = integer - integer2;
    if (ans > 0L) {
      return -1;
    } else if (ans < 0L) {
      return 1;
    }
    return 0;
  }
}
