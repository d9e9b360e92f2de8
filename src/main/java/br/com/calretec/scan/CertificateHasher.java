package br.com.calretec.scan;

import br.com.calretec.heartbeat.utils.OFDException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hash helpers for files and for the signing certificates of packages.
 */
public class CertificateHasher
{
    /**
     * Returns "" when hashing fails; the error is reported and not thrown.
     */
    public String sha256Of(String filePath)
    {
        String sha256 = "";
        try {
            sha256 = FileHasher.hashFile(filePath, FileHasher.HashAlgorithm.SHA256);
        } catch (Exception e) {
            this.errorReporter.report(e, "036");
        }
        return sha256;
    }

    /**
     * Returns null on any failure. Callers build cache keys from this value, so null ends up as
     * the text "null".
     */
    public String getSha256Fingerprint(List<byte[]> signatureRaw)
    {
        try {
            Map sig = (Map)extractCertificateInfo(signatureRaw);
            return (String)sig.get("s2");
        } catch (Exception e) {}
        return null;
    }

    /**
     * Returns null for a null or empty list, or if any entry is not a valid X.509 certificate.
     */
    public Object extractCertificateInfo(List<byte[]> signatures)
    {
        if ((signatures != null) && (signatures.size() != 0)) {
            Map json = new HashMap();

            // Entries share one map, so with several certificates only the last one's values
            // remain.
            for (byte[] signatureRaw : signatures)
            {
                InputStream is = new ByteArrayInputStream(signatureRaw);
                java.security.cert.X509Certificate cert;
                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X509");

                    cert = (X509Certificate)certFactory.generateCertificate(is);
                    json.put("su", cert.getSubjectX500Principal().toString());
                    json.put("is", cert.getIssuerX500Principal().toString());
                    // The hashes cover the raw encoded bytes and are lower-case hex.
                    json.put("s2", FileHasher.sha256Hex(signatureRaw));
                    json.put("s1", FileHasher.sha1Hex(signatureRaw));
                } catch (CertificateException e) {
                    return null;
                }
            }return json;
        }return null;
    }

    public String md5Of(String filePath)
    {
        String md5 = "";
        try {
            md5 = FileHasher.hashFile(filePath, FileHasher.HashAlgorithm.MD5);
        } catch (Exception e) {
            this.errorReporter.report(e, "036");
        }
        return md5;
    }

    public CertificateHasher(OFDException errorReporter)
    {
        this.errorReporter = errorReporter;
    }

    private OFDException errorReporter;
}
