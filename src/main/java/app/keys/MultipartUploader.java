/*
 * Sends one HTTP multipart/form-data request. The constructor opens the connection, sets the
 * headers including the device id, and opens the request body. writeField and writeCertificate
 * then append parts, and sendAndReadResponse writes the closing boundary, reads the status and
 * either returns the body lines or throws KeyServiceException with the parsed server error. Text
 * goes through a UTF-8 PrintWriter, while certificate bytes go straight to the underlying stream,
 * so the writer is flushed around each raw write to keep both in order. The writer is closed and
 * the connection disconnected at the end, so an instance serves a single request.
 */
package app.keys;

import android.util.Log;

import app.monitoring.ConnectionMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartUploader {
    private static final String logTag = MultipartUploader.class.toString();

    /**
     * A fixed boundary string. It must not occur inside any part's content, since the receiver
     * splits the body on it.
     */
    private final String boundary;
    private final String charset = "UTF-8";

    private HttpURLConnection connection;

    private OutputStream outputStream;
    /**
     * Wraps outputStream. Its autoflush applies only to println, printf and format, so the append
     * calls below flush explicitly.
     */
    private PrintWriter writer;

    public MultipartUploader(String requestURL, String deviceId) throws IOException {
        boundary = "X-BB-GCS-MOV-SDK-BOUNDARY";

        URL url = new URL(requestURL);

        this.connection = (HttpURLConnection) url.openConnection();
        // Enabling output makes HttpURLConnection send a request body, which turns the default GET
        // into a POST.
        this.connection.setDoOutput(true);
        this.connection.setDoInput(true);
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
        this.connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("X-Id-Dispositivo", deviceId);

        URLConnection conn = this.connection;
        // getOutputStream connects to the server, so the monitor callbacks bracket that step. On
        // failure, the error is reported and rethrown to the caller.
        ConnectionMonitor.beforeRequest(conn);
        try {
            outputStream = conn.getOutputStream();
            ConnectionMonitor.afterRequest(conn);
        } catch (IOException e) {
            ConnectionMonitor.onRequestError(conn, e);
            throw e;
        }

        this.writer = new PrintWriter(new OutputStreamWriter(this.outputStream, this.charset), true);
    }

    /**
     * Extracts the "error" value from a flat, one-line JSON object by stripping braces, splitting
     * on commas and colons, and removing quotes. For example, {"error":"bad cert","code":4} yields
     * bad cert. A value that contains a comma or a colon is cut at that character.
     */
    private String parseErrorMessage(String errorJsonMessage) {
        errorJsonMessage = errorJsonMessage.replace("{", "");
        errorJsonMessage = errorJsonMessage.replace("}", "");
        String keys[] = errorJsonMessage.split(",");

        Map<String, String> map = new HashMap();
        for (String key: keys) {
            String[] pair = key.split(":");
            // Entries without a colon are skipped, and only the text between the first and second
            // colon becomes the value.
            if (pair.length > 1) {
                map.put(pair[0].replace("\"", ""), pair[1].replace("\"", ""));
            }
        }
        String errorMessage = null;
        try {
            // map.get returns null for a missing key, so toString throws and the catch turns that
            // into a logged null result.
            errorMessage = map.get("error").toString();
        } catch (Exception e) {
            Log.e(logTag, "Mensagem de erro retornada pelo servidor não encontrada!");
        }
        return errorMessage;
    }

    /**
     * Adds a upload file section to the request
     * @param fieldName name attribute in <input type="file" name="..." />
     * @param cert the certificate to be uploaded in its encoded form
     * @throws IOException
     * @throws CertificateEncodingException
     */
    public void writeCertificate(String fieldName, Certificate cert) throws IOException,
            CertificateEncodingException {
        // The filename is the field name plus ".der", so field "cert" is sent as "cert.der".
        String fileName = fieldName + ".der";

        this.writer.append("--" + this.boundary).append("\r\n");
        this.writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
        this.writer.append("Content-Type: " + "application/x-x509-ca-cert").append("\r\n");
        // The declared length is the size of the DER encoding, which is exactly what gets written
        // below.
        this.writer.append("Content-Length: " + cert.getEncoded().length).append("\r\n");
        this.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        this.writer.append("\r\n");
        // The header text must be flushed before raw bytes go to outputStream, or the buffered
        // headers would land after the certificate.
        this.writer.flush();

        this.outputStream.write(cert.getEncoded());
        this.outputStream.flush();

        // A CRLF ends the part before the next boundary.
        this.writer.append("\r\n");
        this.writer.flush();
    }

    /**
     * Adds a form field to the request
     * @param name field name
     * @param value field value
     */
    public void writeField(String name, String value) {
        // Each part is a boundary line, then its headers, a blank line and the value. A null value
        // is appended as the text null.
        this.writer.append("--" + this.boundary).append("\r\n");
        this.writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        this.writer.append("Content-Type: text/plain; charset=" + this.charset).append("\r\n");
        this.writer.append("\r\n");
        this.writer.append(value).append("\r\n");
        this.writer.flush();
    }

    /**
     * Completes the request and receives response from the server.
     * @return a List of Strings as response in case the server returned
     * status OK, otherwise an exception is thrown.
     * @throws IOException
     */
    public List<String> sendAndReadResponse() throws IOException, KeyServiceException {
        List<String> response = new ArrayList<>();

        // Ends the last part with CRLF, then writes the closing boundary with the trailing "--"
        // that marks the end of the body. Closing the writer also closes the connection's output
        // stream, and this must happen before the response is requested.
        this.writer.append("\r\n").flush();
        this.writer.append("--" + this.boundary + "--").append("\r\n");
        this.writer.close();

        HttpURLConnection urlConnection = this.connection;
        ConnectionMonitor.beforeRequest(urlConnection);
        int status;
        try {
            // checks server's status code first
            status = this.connection.getResponseCode();
            ConnectionMonitor.afterResponse(urlConnection);
        } catch (IOException e) {
            ConnectionMonitor.onRequestError(urlConnection, e);
            throw e;
        }

        // Only 200 counts as success. Any other code, including another 2xx, takes the error path.
        if (status == HttpURLConnection.HTTP_OK) {
            // Lines are returned without their terminators, one list element per line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ConnectionMonitor.readResponseStream(this.connection)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            this.connection.disconnect();
        } else {
            // The error body is kept line by line and also joined without separators into
            // responseMessage. Only the first line is parsed for the error value, so a server
            // error object is found only when it fits on one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ConnectionMonitor.readErrorStream(this.connection)));
            String line = null;
            String responseMessage = "";
            while ((line = reader.readLine()) != null) {
                response.add(line);
                responseMessage += line;
            }
            reader.close();
            this.connection.disconnect();
            // An empty error body gives an empty first line, and parsing it then gives a null
            // errorMessage.
            String firstLine = response.isEmpty() ? "" : response.get(0);
            String errorMessage = parseErrorMessage(firstLine);

            throw new KeyServiceException(firstLine, status, responseMessage, errorMessage);
        }
        return response;
    }
}
