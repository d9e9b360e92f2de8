/*
 * Callback interface whose one method, flush, takes and returns nothing.
 */
package com.alvotia.core;

public interface Flusher {

  void flush();
}
