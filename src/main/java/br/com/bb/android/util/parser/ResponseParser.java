package br.com.bb.android.util.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the parsers that turn a server answer (JSON) into a POJO with the shared
 * {@link #OBJECT_MAPPER}. A parser implements {@link #parse(String)}; the stream form reads the
 * whole stream as UTF-8 and parses the text.
 *
 * @param <T> POJO produced by the parser
 */
public abstract class ResponseParser<T> {

    /** Mapper shared by every parser. */
    public static final ParserObjectMapper OBJECT_MAPPER = new ParserObjectMapper();

    /**
     * Parses the text into the POJO.
     */
    public abstract T parse(String data) throws IOException;

    /**
     * Parses the whole stream, read as UTF-8 text.
     */
    public T parse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return parse(out.toString("UTF-8"));
    }
}
