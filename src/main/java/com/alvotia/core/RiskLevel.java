package com.alvotia.core;

import androidx.annotation.NonNull;

public class RiskLevel implements Marker2 {
    private final int level;

    public RiskLevel(int level) {
        this.level = level;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    private String levelName(){
        String level;
        switch (this.level) {
            case -1:
                level = "";
                break;
            case 1:
                level = "HIGH";
                break;
            default: level = "MEDIUM";
        }
        return level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RiskLevel riskLevel = (RiskLevel) o;

        return level == riskLevel.level;

    }

    @Override
    public int hashCode() {
        return level;
    }
}
