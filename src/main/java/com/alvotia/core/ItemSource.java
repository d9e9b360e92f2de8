package com.alvotia.core;

import java.util.List;

public interface ItemSource {
    List<InstalledApp> getItems();
}
