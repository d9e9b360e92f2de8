package br.com.bb.android.customs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBCaixaDeSelecaoTest {

    @Test
    public void contextOnlyConstructorBuildsAnUncheckedBox() {
        BBCaixaDeSelecao caixa = new BBCaixaDeSelecao(RuntimeEnvironment.getApplication());

        assertFalse(caixa.isChecked());
    }
}
