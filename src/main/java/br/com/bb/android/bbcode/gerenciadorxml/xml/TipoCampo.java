/*
 * Collects field-type entries in the order they are added and finds one by code, ignoring case and
 * returning the first match; an empty code or no match gives null.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xml;

import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;

import java.util.ArrayList;
import java.util.List;

public class TipoCampo extends XML {
	private List<ItemTipoCampo> campos;
	
	public TipoCampo() {
		campos = new ArrayList<ItemTipoCampo>();
	}
	
	public void addCampo(ItemTipoCampo campo) {
		campos.add(campo);
	}
	
	public ItemTipoCampo getCampoPorCodigo(String codigo) {		
		if (!"".equals(codigo)) {
			for (ItemTipoCampo t : campos) {		
				if (t.getCodigo().equalsIgnoreCase(codigo)) {
					return t;
				} 
			}
		}
		return null;
	}

	public List<ItemTipoCampo> getCampos() {
		return campos;
	}
}
