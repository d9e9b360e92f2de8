package br.com.bb.mov.componentes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CelulaTest {

	@Test
	public void divisaoRelativaAdicionadaDepoisDeLerOsComponentesDivideALarguraComAsOutras() {
		Celula celula = new Celula.Construtor()
				.adicionaComoDivisao(new Texto.Construtor().comNome("a").montar(), "-1")
				.adicionaComoDivisao(new Texto.Construtor().comNome("b").montar(), "-1")
				.montar();
		celula.getComponentes();

		celula.adicionaComoDivisao(new Texto.Construtor().comNome("c").montar(), "-1");

		for (Componente componente : celula.getComponentes()) {
			assertEquals(1f / 3, Float.parseFloat(((Divisao) componente).getLargura()), 0.001f);
		}
	}
}
