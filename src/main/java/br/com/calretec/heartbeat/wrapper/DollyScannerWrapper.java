/*
 * Implements SignatureScanner by passing every scan input straight to one native function and
 * wrapping the string it returns. The native method is static and synchronized, so concurrent
 * scans run one at a time.
 */
package br.com.calretec.heartbeat.wrapper;

import br.com.calretec.scanner.SignatureScanner;

/**
 * SignatureScanner backed by a native call that returns a detail string.
 */
public class DollyScannerWrapper implements SignatureScanner {

    public static int scanCount = 0;

    private static synchronized native String function692(String md5FridaStr, String md5BusyBoxStr,
                                                          int sizeMd5FridaStr,
                                                          int sizeMd5BusyBoxStr, int valida);

    @Override
    public SignatureScanner.ScanResult scan(String md5FridaStr, String md5BusyBoxStr, int sizeMd5FridaStr,
                           int sizeMd5BusyBoxStr, int valida) {
        String detail = function692(md5FridaStr, md5BusyBoxStr, sizeMd5FridaStr, sizeMd5BusyBoxStr,
                valida);
        return new NativeScanResult(detail);
    }

    class NativeScanResult implements SignatureScanner.ScanResult {

        private String output;

        public NativeScanResult(String detail) {
            this.output = detail;
        }

        @Override
        public boolean isMatch() {
            return output != null && output.length() >= 0;
        }

        @Override
        public String getDetails() {
            // A null or empty native result becomes null, so callers have only one case to test
            // for.
            if (output == null || output.length() <= 0) {
                return null;
            }
            return output;
        }
    }
}
