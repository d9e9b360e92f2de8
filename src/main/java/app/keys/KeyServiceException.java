/*
 * Carries the endpoint, status code and detail text of a failed key-service call; getMessage
 * returns the given message, or a fixed Portuguese default when that is null.
 */
package app.keys;

class KeyServiceException extends Throwable {
  private String defaultMessage = "Erro ao tentar obter resposta do servi\u00e7o de chaves.";
  private String message = "Erro ao tentar obter resposta do servi\u00e7o de chaves.";
  private String code = "";
  private String detail = "";
  public String endpoint;

  public KeyServiceException(String endpoint, Integer status, String formatBase64, String messageBase64) {
    this.endpoint = endpoint;
    // The status is turned into text by concatenation, so 404 gives "404" and a null status gives
    // "null".
    this.code = "" + status;
    this.detail = formatBase64;
    this.message = messageBase64 != null ? messageBase64 : defaultMessage;
  }

  public String getDetail() {
    return detail;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
