/*
 * Collects version entries in parsing order; getItem hands back only the first entry, or null when
 * none were added, while getVersoes exposes the whole list.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xml;

import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemVersao;

import java.util.ArrayList;
import java.util.List;

public class Versao extends XML {
	private List<ItemVersao> versoes;
	
	public Versao() {
		versoes = new ArrayList<ItemVersao>();
	}
	
	public void addVersao(ItemVersao versao) {
		if (versoes == null) {
			versoes = new ArrayList<ItemVersao>();
		}
		versoes.add(versao);
	}

	public ItemVersao getItem() {
		return versoes.isEmpty() ? null : versoes.get(0);
	}
	
	public List<ItemVersao> getVersoes() {
		return versoes;
	}
}
