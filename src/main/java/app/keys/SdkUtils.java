/*
 * Static helpers for the keys package, in three groups. The first looks up and loads key stores.
 * The second stores values in shared preferences under keys derived from a name and a URL. The
 * third produces hex digests: SHA-256 of the installed APK, and MD5, SHA-256 and CRC32 of strings.
 * The key store helpers branch at JELLY_BEAN_MR2, using the resource key store type from that
 * level on and KeyStoreManager or a password-protected entry below it. All preferences live in one
 * private file, which DeviceIdManagerImpl's entries share.
 */
package app.keys;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.zip.CRC32;

public class SdkUtils {

    final static String logTag = SdkUtils.class.toString();


    /**
     * The returned store is not loaded yet, unlike the one from loadKeyStore.
     */
    public static KeyStore getKeyStore(Application app) throws KeyStoreException {
        return KeyStore.getInstance(getKeyStoreType(app));
    }

    public static String getKeyStoreType(Application application) {
        return application.getResources().getString(ResourceIds.keyStoreTypeResId);
    }

    /**
     * Hashes the installed APK at publicSourceDir with SHA-256 in 1 KB chunks and returns 64
     * lowercase hex characters. I/O or algorithm failures are printed and give null, while an
     * unknown package name is thrown to the caller.
     */
    public static String getAppCertificateHash(Application application) throws PackageManager.NameNotFoundException {
        PackageManager pm = application.getPackageManager();
        String packageName = application.getApplicationContext().getPackageName();
        int flags = PackageManager.GET_META_DATA;
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, flags);
        String sourceDir = appInfo.publicSourceDir;

        try {
            File file = new File(sourceDir);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            FileInputStream fis = new FileInputStream(file);
            byte[] dataBytes = new byte[1024];

            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {  //incremental update
                md.update(dataBytes, 0, nread);
            }
            fis.close();
            byte[] mdbytes = md.digest();  //complete hash computation

            //convert the byte to hex format
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // For example, byte 0x0a becomes 0x10a, then "10a", then "0a".
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getCertAlias(Application application) {
        String alias = application.getResources().getString(ResourceIds.certAliasResId);
        // Below JELLY_BEAN_MR2 the alias gets a "-cert" suffix, so a resource value "key" becomes
        // "key-cert".
        if (getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            alias += "-cert";
        }
        return alias;
    }

    /**
     * Joins a CRC32 hex of the preference name and the sanitised URL with "_", so one name can
     * hold a separate value per URL. A URL ending in "//a.b/c" contributes "ab-c".
     */
    public static String buildPrefKey(String prefKey, String url) {
        return SdkUtils.crc32Hex(prefKey) + "_" + SdkUtils.toSafeName(url);
    }

    public static String crc32Hex(String input) {
        CRC32 crc = new CRC32();
        crc.update(input.getBytes());
        // The hex string has no leading zeros, so its length ranges from 1 to 8 characters.
        return Long.toHexString(crc.getValue());
    }


    /**
     * Returns null when nothing has been saved for this name and URL pair.
     */
    public static String getStoredValue(Application application, String prefKey, String url) {
        SharedPreferences preferences = SdkUtils.getPrefs(application);
        return preferences.getString(buildPrefKey(prefKey, url), null);
    }

    public static SharedPreferences getPrefs(Application application) {
        return application.getSharedPreferences("gcsMovPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the raw alias resource, without the suffix that getCertAlias adds. Levels below
     * JELLY_BEAN_MR2 need a password protection, while newer levels pass none.
     */
    public static KeyStore.Entry getKeyEntry(Application application, KeyStore ks) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        String KEY_ALIAS = application.getResources().getString(ResourceIds.certAliasResId);

        if (getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return ks.getEntry(KEY_ALIAS, null);
        } else {
            KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection("<keystore-password>".toCharArray());
            return ks.getEntry(KEY_ALIAS, pp);
        }
    }

    /**
     * From JELLY_BEAN_MR2 the store is created from the resource type and loaded with a null
     * parameter. Older levels delegate to KeyStoreManager.
     */
    public static KeyStore loadKeyStore(Application application) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore ks;
        if (SdkUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ks = KeyStore.getInstance(SdkUtils.getKeyStoreType(application));
            ks.load(null);
        } else {
            ks = KeyStoreManager.getInstance(application).loadKeyStore();
        }
        return ks;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasStoredValue(Application application, String prefKey, String url) {
        SharedPreferences preferences = getPrefs(application);

        return preferences.contains(buildPrefKey(prefKey, url));
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's US-ASCII bytes. The width from
     * length << 1 is 32, so %032x zero-pads the BigInteger and keeps leading zero bytes. When MD5
     * is unavailable it returns an empty string, and generateDeviceId checks for that.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes(Charset.forName("US-ASCII")), 0, s.length());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger number = new BigInteger(1, messageDigest);

            return String.format("%0" + (messageDigest.length << 1) + "x", number);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the text after the last "//", drops the dots and turns slashes into dashes, so
     * "//api.host/v1" gives "apihost-v1". A null or blank input gives an empty string.
     */
    static String toSafeName(String url) {

        if (url == null || url.trim().length() == 0) {
            return "";
        }
        String[] aux = url.split("//");
        return aux[aux.length - 1].replace(".", "")
                .replace("/", "-");
    }

    /**
     * Stored beside the value under the same derived key plus "_status", holding
     * TrustStatus.toString().
     */
    public static void saveStatus(Application application, String prefKey, TrustStatus status, String url) {
        SharedPreferences preferences = getPrefs(application);
        preferences.edit()
                .putString(buildPrefKey(prefKey, url) + "_status", status.toString()).commit();
    }


    public static void saveValue(Application application, String prefKey, String value, String url) {
        SharedPreferences preferences = getPrefs(application);
        preferences.edit().putString(buildPrefKey(prefKey, url), value).commit();
    }

    /**
     * Returns the lowercase hex SHA-256 of the string's default-charset bytes. It gives an empty
     * string for null input or when SHA-256 is unavailable.
     */
    public static String sha256Hex(String hashMe) {

        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.e(SdkUtils.logTag, e.getMessage());
            return "";
        }

        if (hashMe != null) {
            byte[] resumen = messageDigest.digest(hashMe.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : resumen) {
                sb.append(String.format("%02x", b));

            }
            return sb.toString();
        }
        return "";
    }
}
