/*
 * Passes a byte array and two keys through a native routine from the "mcrypt" library, with the
 * second key taken from an identifier lookup. Null input gives a zero-length array instead of an
 * exception, and so does a routine that cannot be linked.
 */
package br.com.calretec.heartbeat.crypto;

import br.com.calretec.crypto.ByteTransform;
import br.com.calretec.util.IdentifierLookupImpl;

public class FileDecryption implements ByteTransform {

    static {
        try {
            System.loadLibrary("mcrypt");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:032");
        }
    }

    private static synchronized native byte[] function46(byte[] data, byte[] key1, byte[] key2);

    @Override
    public byte[] process(byte[] data) {
        byte[] result = new byte[0];
        if (data == null) {
            return result;
        }
        // placeholder: chave de 16 bytes
        byte[] key1 = new byte[16];
        String keyStr = new IdentifierLookupImpl().lookup(1);
        // The lookup result for index 1 is turned into bytes with the platform default charset.
        byte[] key2 = keyStr.getBytes();
        try {
            result = FileDecryption.function46(data, key1, key2);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:032");
        }
        return result;
    }
}
