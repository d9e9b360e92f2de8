/*
 * Returns a screen view by index from an adapter set earlier. Until setWrConteinerAdapter is
 * called, getTelaPorIndice returns null.
 */
package br.com.bb.android.service;

import android.view.View;

import br.com.bb.android.customs.adapter.ConteinerTelasLocaisAdapter;

/**
 * Responsavel pela Navegação de telas do conteiner. Utilizando-se de
 * ConteinerTelasLocaisAdapter
 * 
 */
public class ConteinerNavegacaoLocal {
	ConteinerTelasLocaisAdapter telasLocaisAdapter;

	public ConteinerNavegacaoLocal() {

	}

	public void setWrConteinerAdapter(ConteinerTelasLocaisAdapter conteiner) {
		telasLocaisAdapter = conteiner;
	}

	public View getTelaPorIndice(int indice) {
		View tela = null;
		if (telasLocaisAdapter != null) {
			// The view is requested with no view to reuse and no parent.
			tela = telasLocaisAdapter.getView(indice, null, null);
		}
		return tela;
	}
}
