package br.com.bb.android.biometry.util;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Classe responsável por construir nomes para o sistema. Adotamos a seguinte
 * abordagem:<br> 
 * Construção do nome é feita em três etapas:<br>
 * <br>
 * 1) Algoritmo MD5 é utilizado para produzir uma hash da string original do nome<br>
 * 2) Algoritmo MD5 é utilizado para produzir uma hash do ANDROID_ID do device<br>
 * 3) Algoritmo MD5 é utilizado para produzir uma hash dos 2 resultados anteriores concatenados<br>
 * <br>
 * "_" + resultado da hash do passo final +"_"
 */
public class NameBuilder {
    /**
     * Static final instance
     */
    private static final NameBuilder SINGLETON = new NameBuilder();

    /**
     * Android context
     */
    static private Context mContext;

    /**
     * Default constructor
     */
    private NameBuilder() {

    }

    /**
     * Get singleton instance
     *
     * @return
     */
    public static NameBuilder getInstance(Context context) {
        // Set context
        mContext = context;

        // Return singleton
        return SINGLETON;
    }

    /**
     * Constrói o nome a ser usado como alias no seguinte formato:<br>
     * alias = "_" + md5(md5(name) + md5(ANDROID_ID)) + "_"
     *
     * @param name
     * @return
     */
    public final synchronized String buildName(String name) {
        // Stays null when MD5 is unavailable, so callers must handle a null name.
        String finalName = null;

        try {
            // Get MD5 engine
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // Steps 1, 3 and 4 share one digest; each getMD5 call ends with digest(), which resets
            // it, so the three hashes never mix input.
            synchronized (messageDigest) {
                // 1) Get first md5 part
                String md5tmpl1 = getMD5(messageDigest, name);

                // 2) ANDROID_ID
                String AID = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // 3) Get second md5 part
                String md5tmpl2 = getMD5(messageDigest, AID);

                // 4) Result
                String md5final = getMD5(messageDigest, md5tmpl1 + md5tmpl2);

                // 5) Final name
                finalName = "_" + md5final + "_";
            }
        } catch (NoSuchAlgorithmException e) {
            finalName = null;
        }

        // Return res
        return finalName;
    }

    /**
     * Calcula a hash MD5 da string e a devolve em hexadecimal minúsculo.
     *
     * @param str
     * @return
     */
    private String getMD5(MessageDigest messageDigest, String str) {
        synchronized (this) {
            // Get source
            byte[] src = null;

            // Try UTF-8
            try {
                // UTF-8 keeps the hash independent of the platform default charset; the default is
                // only used if UTF-8 is unsupported.
                src = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                // Use default
                src = str.getBytes();
            }

            // Scope
            String mdString = null;

            // Get hex digit table
            char hexDigit[] = new char[16];

            hexDigit[0] = '0';
            hexDigit[1] = '1';
            hexDigit[2] = '2';
            hexDigit[3] = '3';
            hexDigit[4] = '4';
            hexDigit[5] = '5';
            hexDigit[6] = '6';
            hexDigit[7] = '7';
            hexDigit[8] = '8';
            hexDigit[9] = '9';
            hexDigit[10] = 'a';
            hexDigit[11] = 'b';
            hexDigit[12] = 'c';
            hexDigit[13] = 'd';
            hexDigit[14] = 'e';
            hexDigit[15] = 'f';

            try {
                // Update messageDigest
                messageDigest.update(src);

                // Get digest
                byte[] digest = messageDigest.digest();

                // 16 digest bytes give 32 hex chars, two per byte, high nibble first.
                char[] scratch = new char[32];

                int idx = 0;

                for (int i = 0; i < 16; i++) {
                    byte b = digest[i];

                    // The mask after the unsigned shift drops sign-extended bits, so a byte of -1
                    // (0xff) gives index 15, not a negative index.
                    scratch[idx++] = hexDigit[b >>> 4 & 0xf];
                    scratch[idx++] = hexDigit[b & 0xf];
                }

                // Get string
                mdString = new String(scratch);
            } catch (Exception e) {
            }

            // Return string
            return mdString;
        }


    }

}
