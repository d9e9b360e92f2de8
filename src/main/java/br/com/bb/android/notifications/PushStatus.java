/*
 * Jackson model for the "situacaoPush" root object, exposing its integer "indicadorSituacao"
 * field.
 */
package br.com.bb.android.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("situacaoPush")
public class PushStatus {
	
	@JsonProperty("indicadorSituacao")
	private int indicadorSituacao;

	public int getIndicadorSituacao() {
		return indicadorSituacao;
	}
}
