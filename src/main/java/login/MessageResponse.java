/*
 * Jackson model for the login reply; it maps the "texto" property, under the root name "mensagem",
 * into text.
 */
package login;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "mensagem")
public class MessageResponse
{
	@JsonProperty(value="texto")
	private String text;

	public String getText()
	{
		return this.text;
	}
}
