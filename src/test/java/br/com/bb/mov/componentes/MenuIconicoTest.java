package br.com.bb.mov.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;

public class MenuIconicoTest {

	@Test
	public void montarLevaTesteiraMenuDeRodapeEAcheFacilDoConstrutor() {
		IconeDeNotificacao icone = new IconeDeNotificacao("avisos.png");
		MenuDeRodape rodape = new MenuDeRodape.Construtor().comNome("rodape").montar();

		MenuIconico menu = new MenuIconico.Construtor().comIconeNaTesteira(icone).comMenuDeRodape(rodape)
				.comExibirMenuDeRodape(ExibirMenuDeRodape.Sim).comAcheFacil("saldo").montar();

		assertEquals(Collections.singletonList(icone), menu.getTesteira());
		assertSame(rodape, menu.getMenuDeRodape());
		assertEquals(ExibirMenuDeRodape.Sim, menu.getExibirMenuDeRodape());
		assertEquals("saldo", menu.getAcheFacil());
	}
}
