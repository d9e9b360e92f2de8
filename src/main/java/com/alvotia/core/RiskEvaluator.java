package com.alvotia.core;

public interface RiskEvaluator {
    ClientPayload score(Marker2 config);
}
