/*
 * Jackson type with no fields whose JSON root name is set by annotation.
 */
package clientinfo;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "br.com.bb.mov.aai.bean.TelefoneAutorizadoDTO")
public class AuthorizedPhoneDto {

}
