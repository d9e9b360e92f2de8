package br.com.bb.android.bbcode.gerenciadorxml.xml;

import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransacao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.Transacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Dados das telas: as transações e, em cada uma, seus campos.
 */
public class DadosTela extends XML {
	private List<Transacao> transacoes;

	public DadosTela() {
		transacoes = new ArrayList<Transacao>();
	}

	public void addTransacao(Transacao transacao) {
		transacoes.add(transacao);
	}

	/**
	 * Adds the field to the most recent transaction whose code is the field's transaction code.
	 */
	public void addCampo(ItemTransacao campo) {
		for (int i = transacoes.size() - 1; i >= 0; i--) {
			Transacao t = transacoes.get(i);
			String codigo = t.getCodigo();
			if (codigo == null ? campo.getCodigoTransacao() == null : codigo.equals(campo.getCodigoTransacao())) {
				t.addCampo(campo);
				return;
			}
		}
	}

	public List<Transacao> getTransacoes() {
		return transacoes;
	}
}
