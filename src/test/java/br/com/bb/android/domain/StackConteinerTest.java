package br.com.bb.android.domain;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StackConteinerTest {

    @Test
    public void leavingForTheMenuThatIsNotStackedEmptiesTheStack() {
        StackConteiner pilha = new StackConteiner();
        pilha.push(new WrapConteiner(null, 0, "tela/Extrato/entrada"));

        // as logoff and "sair" return to the icon menu
        assertNull(pilha.getConteinerByAcao("tela/MenuIconico/menuIconico"));
        assertTrue(pilha.isEmpty());
    }
}
