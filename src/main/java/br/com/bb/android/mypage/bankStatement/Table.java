package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Tabela do BankStatement: as seções, cada uma com cabeçalho e corpo.
 */
public class Table implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "sections")
	private List<Section> sections;

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}
}
