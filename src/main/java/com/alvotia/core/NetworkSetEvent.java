package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Event posted when the set of scanned networks changes, carrying the new set.
 */
public class NetworkSetEvent implements Marker2 {
    private final ArrayList<String> networks;

    public NetworkSetEvent(@NonNull Collection<String> networks) {
        this.networks = new ArrayList<>(networks);
    }

    public ArrayList<String> getNetworks() {
        return networks;
    }
}
