// Part of the server stand-in (see LocalServer): routes of the camera and codes part (BB code challenge).
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CameraRoutes {

    private CameraRoutes() {
    }

    /** Store key of the BB code keys (K1, K2 in hex) the bank issued to the client with this MCI. */
    public static String keysOf(String mci) {
        return "bbcode.chaves." + mci;
    }

    /** Store key of the last token the bank put in a challenge for the client with this MCI. */
    public static String tokenOf(String mci) {
        return "bbcode.token." + mci;
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * A BB code as the bank writes it: Base64 of HMAC-SHA1 (first 20 bytes of K1 xor K2) over the
     * token and message, the 6-digit token padded to one AES block (last 16 bytes of the key), the message.
     */
    public static String bbCode(String k1, String k2, String token, String message) throws Exception {
        byte[] a = hex(k1), b = hex(k2), k = new byte[a.length];
        for (int i = 0; i < k.length; i++) {
            k[i] = (byte) (a[i] ^ b[i]);
        }
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 20, 16, "AES"));
        byte[] cipherToken = aes.doFinal((token + "0000000000").getBytes(StandardCharsets.ISO_8859_1));
        byte[] msg = message.getBytes(StandardCharsets.ISO_8859_1);
        byte[] signed = new byte[16 + msg.length];
        System.arraycopy(cipherToken, 0, signed, 0, 16);
        System.arraycopy(msg, 0, signed, 16, msg.length);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(k, 0, 20, "HmacSHA1"));
        byte[] all = new byte[20 + signed.length];
        System.arraycopy(mac.doFinal(signed), 0, all, 0, 20);
        System.arraycopy(signed, 0, all, 20, signed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    static void register(LocalServer s) {
        s.route(null, ".*/servico/ServicoDesafioBBCode/gerarStringQrCode", req -> {
            String mci = req.param("mci");
            String[] keys = (String[]) s.store.get(keysOf(mci));
            if (keys == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Cliente sem BB Code cadastrado.\"}}");
            }
            String token = String.format("%06d", new SecureRandom().nextInt(1000000));
            s.store.put(tokenOf(mci), token);
            try {
                String message = "|DESAF|" + req.param("dependenciaOrigem") + "|" + req.param("numeroContratoOrigem");
                return LocalServer.Response.json("{\"mensagem\":\"" + bbCode(keys[0], keys[1], token, message) + "\"}");
            } catch (Exception e) {
                return LocalServer.Response.json(500, "{\"erroServico\":{\"mensagem\":\"" + e + "\"}}");
            }
        });
    }
}
