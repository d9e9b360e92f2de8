package br.com.bb.android.customs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import br.com.bb.android.R;
import br.com.bb.mov.componentes.CaixaDeSelecao;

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

    @Test
    public void theRenderedBoxPassesATapToItsComponent() {
        BBCaixaDeSelecao caixa = (BBCaixaDeSelecao) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.caixa_selecao, null);
        caixa.inicializaTextoECheckBox();
        CaixaDeSelecao componente = new CaixaDeSelecao.Construtor().montar();
        caixa.setCaixaDeSelecao(componente);

        caixa.findViewById(R.id.checkBox).performClick();

        assertTrue(componente.isSelecionado());
    }
}
