package br.com.bb.android.api.components;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;

@RunWith(RobolectricTestRunner.class)
public class BBSpinnerTest {

    private final Component component = new Component();

    /** Options a, b, c on a spinner whose value is b. */
    private List<Option> optionsOnSpinnerValuedB(BBSpinner spinner) {
        List<Option> options = new ArrayList<Option>();
        for (String value : new String[] {"a", "b", "c"}) {
            Option option = new Option();
            option.setValue(value);
            option.setText(value);
            options.add(option);
        }
        component.setValue("b");
        spinner.setComponent(component);
        return options;
    }

    /** A reloaded data source still shows the option that holds the spinner's value. */
    @Test
    public void dataSourceReloadShowsTheMatchedOption() throws Exception {
        BBSpinner spinner = new BBSpinner(RuntimeEnvironment.getApplication(), Spinner.MODE_DROPDOWN);
        List<Option> options = optionsOnSpinnerValuedB(spinner);

        Method reload = BBSpinner.class.getDeclaredMethod("configureSpinnerInlineAdapter", List.class);
        reload.setAccessible(true);
        reload.invoke(spinner, options);

        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("b", component.getValue());
    }

    /** New options from an event still show the option that holds the spinner's value. */
    @Test
    public void newOptionsShowTheMatchedOption() {
        BBSpinner spinner = new BBSpinner(RuntimeEnvironment.getApplication(), Spinner.MODE_DROPDOWN);

        spinner.onOptionsPropertyChanged(optionsOnSpinnerValuedB(spinner));

        assertEquals(1, spinner.getSelectedItemPosition());
    }
}
