package com.alvotia.core;

public interface OutcomeProvider {
    StatusInfo getOutcome();
}
