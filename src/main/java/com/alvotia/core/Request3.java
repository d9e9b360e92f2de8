/*
 * Empty interface with no members for implementers to provide.
 */
package com.alvotia.core;

public interface Request3 {
}
