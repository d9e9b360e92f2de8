/*
 * Supplier interface returning an InstallSource, or null when none is available.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface InstallSourceSupplier {

  @Nullable InstallSource get();
}
