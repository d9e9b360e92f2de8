package br.com.calretec.scanner;

/**
 * Scans the device for the given tool signatures.
 */
public interface SignatureScanner {

    ScanResult scan(String md5FridaStr, String md5BusyBoxStr, int sizeMd5FridaStr,
                     int sizeMd5BusyBoxStr, int valida);

    /**
     * Outcome of one scan.
     */
    interface ScanResult {
        boolean isMatch();

        String getDetails();
    }
}
