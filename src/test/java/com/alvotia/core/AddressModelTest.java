package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AddressModelTest {

    @Test
    public void toMapWithoutAnAddressKeepsTheType() {
        AddressModel model = new AddressModel();
        model.type = "home";

        assertEquals("home", model.toMap().get(StringConstants14.TYPE_KEY));
    }
}
