package br.com.bb.android.api.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class OptionTest {

    @Test
    public void equalOptionsThatDifferInBarTitleAndLimitsAreOneEntryInAHashSet() {
        Option first = new Option();
        first.setText("Conta corrente");
        first.setValue("1");
        first.setBarTitle("Valor");
        first.setMax(100);
        Option second = new Option();
        second.setText("Conta corrente");
        second.setValue("1");
        second.setMin(10);

        Set<Option> options = new HashSet<Option>();
        options.add(first);
        options.add(second);

        assertEquals(first, second);
        assertEquals(1, options.size());
    }
}
