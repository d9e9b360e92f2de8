/*
 * Creates ElapsedTimer2 instances, passing the start time, interval and callback through
 * unchanged.
 */
package com.alvotia.core;

public class RecordFactory
{
  public ElapsedTimer2 create(long startTime, long interval, TimeCallback callback) {
    return new ElapsedTimer2(startTime, interval, callback);
  }
}
