package br.com.bb.mov.componentes;

import static org.junit.Assert.assertSame;

import br.com.bb.mov.componentes.novoprotocolo.Browser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListaDeSelecaoTest {

	@Test
	public void montarLevaOProtocoloEOsEventosDoConstrutor() {
		Browser protocolo = new Browser();
		List<Evento> eventos = new ArrayList<>();
		eventos.add(new Evento());

		ListaDeSelecao.Construtor construtor = new ListaDeSelecao.Construtor().add("1", "Conta 1");
		construtor.comProtocolo(protocolo).comListaDeEventos(eventos);
		ListaDeSelecao lista = construtor.montar();

		assertSame(protocolo, lista.getProtocolo());
		assertSame(eventos, lista.getListaDeEventos());
	}
}
