package com.alvotia.core;

import java.util.List;

public interface ItemSource2 {
    List<ScanState> items();
}
