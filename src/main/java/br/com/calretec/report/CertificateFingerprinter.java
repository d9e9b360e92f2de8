package br.com.calretec.report;

import br.com.calretec.monitor.ConnectionMonitor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Connects to an HTTPS URL and reports the upper-case SHA-1 fingerprint of each server
 * certificate.
 */
public class CertificateFingerprinter
{
    private String fingerprint(X509Certificate certificate)
            throws NoSuchAlgorithmException, CertificateEncodingException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(certificate.getEncoded());
        // toHex already yields upper case, so toUpperCase does not change the string.
        return toHex(md.digest()).toUpperCase();
    }

    /**
     * Two characters per byte, high nibble first; for example 0x1F becomes "1F".
     */
    private String toHex(byte[] bytes)
    {
        char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[(j * 2)] = HEX_ARRAY[(v >>> 4)];
            hexChars[(j * 2 + 1)] = HEX_ARRAY[(v & 0xF)];
        }
        return new String(hexChars);
    }

    /**
     * Adds fingerprints in the order the server sent the certificates.
     */
    private void collectFingerprints(Certificate[] certificates, List<String> excludes, FingerprintCallback callback)
    {
        for (Certificate c : certificates) {
            if ((c instanceof X509Certificate)) {
                X509Certificate certificate = (X509Certificate)c;
                try {
                    String fp = fingerprint(certificate);
                    // Hitting an excluded fingerprint stops the loop and returns without calling
                    // the callback, so the caller gets no result for this URL.
                    if (excludes.contains(fp)) {
                        return;
                    }
                    this.result.addItem(fp);
                }
                catch (NoSuchAlgorithmException e) {}catch (CertificateEncodingException e) {}
            }
        }
        callback.onResult(this.result);
    }

    /**
     * The callback is called at most once per call, on the calling thread. Its Finding holds
     * either fingerprints or an error code.
     */
    public void fetchCertificates(String urlString, List<String> excludes,
                                  final int timeout, final FingerprintCallback callback)
    {
        // A fresh Finding for every call, named after the URL, so each callback receives a
        // separate object.
        this.result = new Finding();
        this.result.setName(urlString);
        try
        {
            URL url = new URL(urlString);
            HttpsURLConnection urlConnection =
                    (HttpsURLConnection)url.openConnection();
            // Only the read timeout is set here; the connect timeout keeps its default.
            urlConnection.setReadTimeout(timeout);
            ConnectionMonitor.beforeConnect(urlConnection);
            try {
                urlConnection.connect();

                ConnectionMonitor.afterConnect(urlConnection);
            }
            catch (IOException e)
            {
                ConnectionMonitor.onConnectError(urlConnection, e);
                // Rethrown so that the error code 24 below is still set after the monitor is told.
                throw e;
            }
            Certificate[] certificates = urlConnection.getServerCertificates();

            collectFingerprints(certificates, excludes, callback);
        }
        catch (MalformedURLException e) {
            // Code 23 means malformed URL, 25 means unverified peer and 24 means any other I/O
            // error. The order of the catches matters because 25 is a subclass of IOException.
            this.result.setCode(23);
            callback.onResult(this.result);
        }
        catch (SSLPeerUnverifiedException e1) {
            this.result.setCode(25);
            callback.onResult(this.result);
        }
        catch (IOException e1) {
            this.result.setCode(24);
            callback.onResult(this.result);
        }
    }

    private Finding result;

    static abstract interface FingerprintCallback
    {
        public abstract void onResult(Finding paramFinding);
    }
}
