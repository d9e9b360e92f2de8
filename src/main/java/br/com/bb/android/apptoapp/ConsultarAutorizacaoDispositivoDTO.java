/*
 * Holds the service answer to the device-authorization query, read by Jackson under the given root
 * name. It says whether the equipment is authorized and gives the number used as the enable-device
 * code.
 */
package br.com.bb.android.apptoapp;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName(value = "br.com.bb.mov.cadastro.autorizacao.atni.dominio.consultarAutorizacaoDispositivo.resposta.DadosRespostaConsultarEstadoEquipamentoComBoleano")
@Deprecated
public class ConsultarAutorizacaoDispositivoDTO implements Serializable {

	/**
	 * Stays false when the answer does not set it, which the handler treats as an unauthorized
	 * device.
	 */
	private boolean equipamentoAutorizado;
	/**
	 * May be null; getEnableDeviceCode then returns "".
	 */
	private Integer numeroCadastramentoEquipamentoSolicitante;
	
	public Integer getNumeroCadastramentoEquipamentoSolicitante() {
		return numeroCadastramentoEquipamentoSolicitante;
	}
	public boolean isEquipamentoAutorizado() {
		return equipamentoAutorizado;
	}
	public void setEquipamentoAutorizado(boolean equipamentoAutorizado) {
		this.equipamentoAutorizado = equipamentoAutorizado;
	}
	public void setNumeroCadastramentoEquipamentoSolicitante(
			Integer numeroCadastramentoEquipamentoSolicitante) {
		this.numeroCadastramentoEquipamentoSolicitante = numeroCadastramentoEquipamentoSolicitante;
	}
}
