/*
 * Supplies a list of TypedKey items to whoever calls it.
 */
package com.alvotia.core;

import java.util.List;

public interface ItemProvider {

    List<TypedKey> getItems();
}
