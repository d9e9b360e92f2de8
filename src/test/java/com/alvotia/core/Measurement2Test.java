package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Measurement2Test {

    @Test
    public void getMaxValueReturnsTheMaximum() {
        Measurement2 m = new Measurement2.Builder().setMinValue(1f).setMaxValue(5f).build();
        assertEquals(Float.valueOf(5f), m.getMaxValue());
    }
}
