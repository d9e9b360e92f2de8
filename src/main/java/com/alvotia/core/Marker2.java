package com.alvotia.core;

public interface Marker2 {}
