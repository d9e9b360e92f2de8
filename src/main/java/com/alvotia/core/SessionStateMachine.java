/*
 * Contract for stepping forward and back through CacheConfig states after start.
 */
package com.alvotia.core;

public interface SessionStateMachine {

  void start();

  CacheConfig nextState();

  void reset();

  CacheConfig currentState();

  CacheConfig previousState();
}
