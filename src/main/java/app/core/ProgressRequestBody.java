/*
 * Wraps an OkHttp RequestBody so that upload progress can be reported: type and length come from
 * the wrapped body, and writeTo routes its bytes through CountingOutputStream, which calls the
 * listener after each write. Each writeTo builds a new counting stream, so a repeated write starts
 * counting again from zero. onProgress runs on whatever thread OkHttp writes the body on, so
 * listeners that update the UI must switch threads.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

class ProgressRequestBody extends RequestBody {

    private final RequestBody body;  // O corpo da requisição original
    /**
     * Called for every chunk that reaches the counting stream; it must not be null, since the
     * writes call it without a check.
     */
    private ProgressListener listener;  // Listener para monitorar o progresso da requisição

    ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();  // Retorna o tamanho do conteúdo do corpo da requisição
    }

    @Override
    public MediaType contentType() {
        return body.contentType();  // Retorna o tipo de mídia do conteúdo do corpo da requisição
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Cria um BufferedSink que monitora a escrita no CountingOutputStream
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(new CountingOutputStream(sink.outputStream(), contentLength())));
        body.writeTo(bufferedSink);  // Escreve o corpo da requisição no sink monitorado
        // The flush pushes the tail still held in the buffer through the counting stream before
        // writeTo returns, so the last progress call is made.
        bufferedSink.flush();  // Garante que todos os dados sejam enviados
    }

    // Interface para notificar o progresso do envio
    interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes);
    }

    // Classe interna para contar os bytes escritos
    protected final class CountingOutputStream extends OutputStream {
        private final OutputStream out;  // OutputStream original para escrita
        private long bytesWritten;  // Contador de bytes escritos
        private long totalBytes;  // Total de bytes a serem escritos

        CountingOutputStream(OutputStream out, long totalBytes) {
            this.out = out;
            this.totalBytes = totalBytes;
        }

        @Override
        public void write(int i) throws IOException {
            out.write(i);  // Escreve o byte no OutputStream original
            // A single-byte write counts as exactly one byte.
            bytesWritten ++;
            listener.onProgress(bytesWritten, totalBytes);  // Notifica o listener sobre o progresso
        }

        @Override
        public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);  // Escreve o buffer no OutputStream original
            if(length < buffer.length)  bytesWritten += length;
            else bytesWritten += buffer.length;
            listener.onProgress(bytesWritten, totalBytes);  // Notifica o listener sobre o progresso
        }
    }

}
