/*
 * Bundles a location listener with its provider name and LocationManager, so the three can be kept
 * and passed around as one unit.
 */
package br.com.bb.android.api.location

import android.location.LocationListener
import android.location.LocationManager

class LocationListenerRule {
    val listener: LocationListener

    val providerName: String

    val manager: LocationManager

    /**
     * All three fields are set once here and cannot be reassigned afterwards.
     */
    constructor(
        listener: LocationListener,
        providerName: String,
        manager: LocationManager
    ) {
        this.listener = listener
        this.providerName = providerName
        this.manager = manager
    }
}
