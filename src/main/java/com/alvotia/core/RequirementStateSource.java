/*
 * Supplies a list of ScanState items for callers to read.
 */
package com.alvotia.core;

import java.util.List;

public interface RequirementStateSource {
    List<ScanState> items();
}
