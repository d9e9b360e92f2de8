package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

/**
 * Classe responsável por receber os dados
 * do Header do Json de resposta da chamada ao serviço 
 * do BankStatement
 * 
 */
@JsonRootName(value="sections")
public class Header extends ParamsBankStatement implements Serializable{

	/**
	 * Explicit id so that serialized headers stay compatible as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key is "itens"; the Java accessors are spelled getItems and setItems.
	 */
	@JsonProperty(value="itens")
	private List<String> itens;

	public List<String> getItems() {
		return itens;
	}

	public void setItems(List<String> itens) {
		this.itens = itens;
	}
	
	
}
