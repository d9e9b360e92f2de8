/*
 * A relationship entry mapped from JSON under the listaDeRelacionamentos root, holding apelido, a
 * Base64 photo string, dependenciaOrigem, numeroContratoOrigem and acao. The listaDeAmigos key
 * nests further Friend objects, so one instance can act as a container for a list of friends as
 * well as a single entry.
 */
package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("listaDeRelacionamentos")
public class Friend  extends GenericBean{

	@JsonProperty("apelido")
	private String mApelido;

	/**
	 * Kept as the Base64 text; nothing here decodes it.
	 */
	@JsonProperty("fotoEmBase64")
	private String mFotoEmBase64;

	@JsonProperty("dependenciaOrigem")
	private String mDependenciaOrigem;

	@JsonProperty("numeroContratoOrigem")
	private String mNumeroContratoOrigem;

	@JsonProperty("acao")
	private String mAcao;

	@JsonProperty("listaDeAmigos")
	private List<Friend> mListFriends;

	public String getApelido() {
		return mApelido;
	}

	public void setApelido(String apelido) {
		this.mApelido = apelido;
	}

	public String getFotoEmBase64() {
		return mFotoEmBase64;
	}

	public void setFotoEmBase64(String fotoEmBase64) {
		this.mFotoEmBase64 = fotoEmBase64;
	}

	public String getDependenciaOrigem() {
		return mDependenciaOrigem;
	}

	public void setDependenciaOrigem(String dependenciaOrigem) {
		this.mDependenciaOrigem = dependenciaOrigem;
	}

	public String getNumeroContratoOrigem() {
		return mNumeroContratoOrigem;
	}

	public void setNumeroContratoOrigem(String numeroContratoOrigem) {
		this.mNumeroContratoOrigem = numeroContratoOrigem;
	}

	public String getAcao() {
		return mAcao;
	}

	public void setAcao(String acao) {
		this.mAcao = acao;
	}

	public List<Friend> getListFriends() {
		return mListFriends;
	}

	public void setListFriends(List<Friend> listFriends) {
		this.mListFriends = listFriends;
	}

}
