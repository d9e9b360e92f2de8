/*
 * Generic one-method contract for objects that produce a T from build().
 */
package br.com.bb.android.api.utils;

public interface Builder<T> {
    T build();
}
