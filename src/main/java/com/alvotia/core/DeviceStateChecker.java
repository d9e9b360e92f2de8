package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.List;

public interface DeviceStateChecker {
    void refresh();
    @VisibleForTesting
    void resetForTesting();
    boolean isFlagD();
    boolean isFlagB();
    boolean isFlagE();
    boolean isAtLeastS();
    boolean isFlagH();
    boolean isFlagY();
    boolean isFlagM();
    boolean isFlagR();
    boolean isFlagL();
    boolean isFlagN();
    boolean isFlagW();
    boolean isFlagF();
    boolean isFlagC();
    boolean hasFlag(String flag);
    List<String> getFlagNames();
    boolean isBeforeS();
    boolean matchesPattern(String patternId);
    boolean isFlagT();
}
