import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Run by the build after compiling (see pom.xml): writes the app's trust store asset (the BKS file
 * that the program opens as assets/trustedcas.bks) holding the server stand-in's CA, under the key
 * that the program's own keystore provider gives (br.com.bb.android.api.manager.KeystoreManager's
 * provider, as app.session.EnvironmentConfigurator sets it). The key is used in memory only.
 * args: the stand-in's CA store (PKCS12, password "standin"), the asset file to write.
 */
public class StandInTrustStore {
    public static void main(String[] args) throws Exception {
        KeyStore ca = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            ca.load(in, "standin".toCharArray());
        }
        Certificate certificate = ca.getCertificate("standin-ca");
        KeyStore trust = KeyStore.getInstance("BKS", new BouncyCastleProvider());
        trust.load(null, null);
        trust.setCertificateEntry("standin-ca", certificate);
        Path out = Paths.get(args[1]);
        Files.createDirectories(out.getParent());
        try (OutputStream os = new FileOutputStream(out.toFile())) {
            trust.store(os, new app.config2.EncodedValueProvider().get().toCharArray());
        }
    }
}
