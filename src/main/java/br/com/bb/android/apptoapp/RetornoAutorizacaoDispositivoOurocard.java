/*
 * Holds a device-release answer read under the given JSON root name. It carries a released flag
 * and an error message; unset fields stay false and null.
 */
package br.com.bb.android.apptoapp;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("br.com.bb.mov.cadastro.autorizacao.atni.servico.RetornoAutorizacaoDispositivoOurocard")
@Deprecated
public class RetornoAutorizacaoDispositivoOurocard{
	
	private boolean equipamentoLiberado;
	
	private String mensagemErro;

	public String getMensagemErro() {
		return mensagemErro;
	}

	public boolean isEquipamentoLiberado() {
		return equipamentoLiberado;
	}

	public void setEquipamentoLiberado(boolean equipamentoLiberado) {
		this.equipamentoLiberado = equipamentoLiberado;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}

}
