/*
 * Single-method callback interface, invoked with no arguments when its trigger fires.
 */
package com.alvotia.core;

public interface Callback3
{
    void onTrigger();
}
