/*
 * Collects mask entries in the order they are added and finds one by name, ignoring case and
 * returning the first match; a null or empty name, or no match, gives null.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xml;

import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemMascara;

import java.util.ArrayList;
import java.util.List;

public class Mascara extends XML {
	List<ItemMascara> mascaras;
	
	public Mascara() {
		mascaras = new ArrayList<ItemMascara>();
	}
	
	public void addMascara(ItemMascara mascara) {
		mascaras.add(mascara);
	}
	
	public ItemMascara getMascaraPorNome(String nome) {
		if (nome != null && !"".equals(nome)) {
			for (ItemMascara m : mascaras) {
				if (nome.equalsIgnoreCase(m.getNome())) {
					return m;
				}
			}
		}
		return null;
	}

	public List<ItemMascara> getMascaras() {
		return mascaras;
	}
}
