/*
 * Sends a JSON string as the POST body to a fixed URL and logs whether the reply status was 200.
 * Any other status is only logged, not thrown, and the connection is disconnected in both cases.
 */
package app.keys;

import android.util.Log;

import app.http2.h_2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ResultPoster {
  private final String url;
  private String charset;

  public ResultPoster(String url) {
    this.url = url;
    charset = "UTF-8";
  }

  public void post(String content) throws IOException {

    URL url = new URL(this.url);
    Log.d(ResultPoster.class.toString(), "@ Link requisi\u00e7\u00e3o POST GCS-SDK @-> "+this.url);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "application/json");
    conn.setRequestProperty("Accept", "*/*");

    byte[] payload = content.getBytes(charset);
    // Content-Length is the UTF-8 byte count, not the character count, so non-ASCII text is sized
    // correctly.
    conn.setRequestProperty("Content-Length", payload.length + "");
    conn.setDoOutput(true);

    // Calls to h_2 bracket the connect, write and response steps; any IOException is handed to
    // h_2.e before being rethrown.
    h_2.z(conn);
    OutputStream stream;
    try {
      stream = conn.getOutputStream();
      h_2.B(conn);
    } catch (IOException e) {
      h_2.e(conn, e);
      throw e;
    }
    // try-with-resources closes the output stream even when the write throws.
    try (OutputStream os = stream) {
      os.write(payload, 0, payload.length);
    }
    h_2.z(conn);
    int status;
    try {
      status = conn.getResponseCode();
      h_2.A(conn);
    } catch (IOException e) {
      h_2.e(conn, e);
      throw e;
    }
    if (status == 200) {
      Log.d(this.getClass().getSimpleName(), "Resultado da inicializa\u00e7\u00e3o enviado com sucesso");
    } else {
      Log.d(this.getClass().getSimpleName(), "Erro ao postar o resultado da inicializa\u00e7\u00e3o");
    }
    conn.disconnect();
  }

}
