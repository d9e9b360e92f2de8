/*
 * Jackson model of a service error, whose mensagemDeErro property fills message, with erroServico
 * as its root name.
 */
package app.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("erroServico")
public class ServiceError {
	@JsonProperty("mensagemDeErro")
	private String message;

	public String getMessage(){
		return this.message;
	}
}
