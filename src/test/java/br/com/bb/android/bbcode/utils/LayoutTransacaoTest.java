package br.com.bb.android.bbcode.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** The text of a BB code in the older layout: each field with a value takes the next one of the code. */
public class LayoutTransacaoTest {

    private static LayoutDados campo(String nome) {
        LayoutDados campo = new LayoutDados();
        campo.setNome(nome);
        campo.setTemDado(true);
        return campo;
    }

    /** A field left blank in the code does not take the values of the fields after it. */
    @Test
    public void aBlankValueLeavesTheNextFieldsTheirOwn() {
        LayoutTransacao layout = new LayoutTransacao("T01", "12345;;R$ 10,00");
        layout.setTitulo("Pagamento");
        layout.setCampos(Arrays.asList(campo("Documento"), campo("Observacao"), campo("Valor")));

        String texto = layout.montaTextoTransacao(null);

        assertTrue(texto, texto.contains("Documento: 12345<br/>Valor: R$ 10,00<br/>"));
    }
}
