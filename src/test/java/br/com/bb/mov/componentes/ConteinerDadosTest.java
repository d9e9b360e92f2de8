package br.com.bb.mov.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ConteinerDadosTest {

	@Test
	public void montarLevaONomeEOsValoresDoConstrutor() {
		Texto campo = new Texto.Construtor().comNome("agencia").montar();
		ConteinerDados dados = new ConteinerDados.Construtor().comNome("dados")
				.adicionaNoMapaValores(campo, "valor", "1234").montar();
		ConteinerDados outrosDados = new ConteinerDados.Construtor().comNome("dados")
				.adicionaNoMapaValores(campo, "valor", "5678").montar();

		assertEquals("dados", dados.getNome());
		assertNotEquals(dados, outrosDados);
	}
}
