/*
 * Maps each numeric menu id, from 1 to 7, to its menu option, so the option can be looked up by
 * id.
 */
package br.com.bb.android.activity.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum Responsavel por associar o identificador a opcao de menu
 */
public enum MenuContextoEnum {
	
	SAIR (1), TELEFONE_SUPORTE(2), OUTRA_CONTA(3), MAIS(4), BAR_CODE(5), QR_CODE(6), OUTRO_USUARIO(7); 
	
	/**
	 * Filled once, in the static block, from values(); getMenuById depends on it.
	 */
	private static final Map<Integer, MenuContextoEnum> mapMenu = new HashMap<Integer, MenuContextoEnum>();
	
	private final int id;
	
	static {
		MenuContextoEnum[] mces = MenuContextoEnum.values();
		for (MenuContextoEnum m : mces) {
			mapMenu.put(m.getId(), m);
		}
	}
	
	MenuContextoEnum(int id) {
		this.id = id;		
	}

	public int getId() {
		return id;
	}
	
	public static MenuContextoEnum getMenuById(int id) {
		return mapMenu.get(id);
	}
	
	public static boolean existeOpcao(int id) {
		// True only for ids 1 to 7; any other id has no entry in the map.
		return getMenuById(id) != null ? true : false;
	}
}
