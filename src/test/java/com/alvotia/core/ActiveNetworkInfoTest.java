package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActiveNetworkInfoTest {

    @Test
    public void builderKeepsTypeAndLevelApart() {
        ActiveNetworkInfo info = new ActiveNetworkInfo.ActiveNetworkInfoBuilder().setType(3).setLevel(6).build();
        assertEquals(3, info.getType());
        assertEquals(6, info.getLevel());
    }
}
