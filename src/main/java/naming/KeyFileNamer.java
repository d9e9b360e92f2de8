package naming;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Dá os nomes com que chaves e arquivos de dados sensíveis são guardados: o resumo SHA-256 do
 * nome lógico, em hexadecimal, de modo que o nome gravado não revela o conteúdo. O mesmo nome
 * lógico dá sempre o mesmo nome gravado.
 */
public final class KeyFileNamer {

    private static KeyFileNamer instance;

    private KeyFileNamer() {
    }

    public static synchronized KeyFileNamer getInstance(Context context) {
        if (instance == null) {
            instance = new KeyFileNamer();
        }
        return instance;
    }

    /** Name of a preference key. */
    public String nameFor(String logicalName) {
        return digest(logicalName);
    }

    /** Name of a file. */
    public String fileNameFor(String logicalName) {
        return digest(logicalName);
    }

    private static String digest(String logicalName) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(logicalName.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
