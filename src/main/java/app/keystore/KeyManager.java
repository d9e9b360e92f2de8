/*
 * Keeps one key pair in static fields and uses it to sign profile data. ensureKeyPair either
 * reuses the cached pair, keeps a stored key that passes checkKeyAccess and isKeyBound, or deletes
 * a refused key and generates a new pair, retrying once with other parameters; on full success it
 * records the entry's creation time and a lowercase label. createProfileData calls it, signs a
 * nonce-prefixed string through signData and packs the signature, nonce, time, label and hex
 * public key into a ProfileResult. A failed load or generation sets keyGenerationFailed, and no
 * method here clears it. Store aliases, algorithm names and log messages are built at run time by
 * CharTables from chars taken from the random classes.
 */
package app.keystore;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;

import com.dalsalio.internal.profiling.CharTables;
import com.dalsalio.internal.profiling.RotateRandom;
import com.dalsalio.internal.profiling.SplitMixRandom;
import com.dalsalio.internal.profiling.WellRandom;
import com.dalsalio.internal.profiling.XorShiftRandom;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Responsible for internal Public / Private key management: generation, access, and invalidation.
 */
public class KeyManager {

    /**
     * checkOne and checkTwo hold 1 and 2 and serve as the added term and the modulus in the (x +
     * 1) * x % 2 comparisons throughout the class; both are public and mutable, so those results
     * assume nobody reassigns them.
     */
    public static int checkOne = 1;
    public static int checkTwo = 2;

    /**
     * Assigned once in the static block by CharTables.decodeSingle from two chars.
     */
    private static final String pairConstant;

    /**
     * state and checkExpected are shared by all methods: many blocks compute (state + 1) * state %
     * 2, compare it with checkExpected or zero, and reassign both when they differ; neither value
     * is passed to any key, store, log or signing call here.
     */
    public static int state;
    public static int checkExpected;

    /**
     * Each triple constant is built from three chars in the static block.
     */
    private static final String firstTripleConstant;
    private static final String secondTripleConstant;

    /**
     * Our log tag
     */
    private static final String logTag;

    /**
     * The creation date / time of the key.
     */
    public static long keyCreationTime = 0L;

    /**
     * Label built from the key's algorithm, lower case.
     */
    private static String keyLabel = null;

    /**
     * The key pair instances currently in use.
     */
    private static PublicKey publicKey = null;
    /**
     * Public, so other code can read or replace the cached private key; signData loads one from
     * the store when it is null, and ensureKeyPair treats it together with publicKey as the cached
     * pair.
     */
    public static PrivateKey privateKey = null;

    /**
     * Flags to control denial of keys
     */
    private static boolean keyGenerationFailed = false;
    /**
     * Set only when a stored key fails checkKeyAccess and is deleted; createProfileData then fills
     * result.status with a non-empty marker, and nothing in this class resets it.
     */
    private static boolean keyInvalidated = false;

    static {
        // The static block runs once before any method, so logTag and the constants are ready
        // before the first log call.
        state = 94;
        pairConstant = CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47677),
                (char) (XorShiftRandom.nextInt() ^ 0xc2fab731));
        // seed is drawn before the comparison and used only as the first char of
        // firstTripleConstant.
        int seed = WellRandom.nextInt();

        // With state 94, (94 + 1) * 94 is 8930 and 8930 % 2 is 0, so this block runs only if
        // checkExpected differs from 0.
        if ((state + getOne()) * state % getTwo() != checkExpected) {
            state = 15;
            checkExpected = 46;

            // With checkOne 1 and checkTwo 2, (1 + 15) * 15 is 240 and 240 % 2 is 0, which differs
            // from 46, so whenever the outer block runs this one runs too and state ends at 39.
            if ((checkOne + 15) * 15 % checkTwo != 46) {
                state = 39;
                checkExpected = getTwentyEight();
            }
        }

        firstTripleConstant = CharTables.decodeIndexed("",
                (char) (seed ^ 0x7aff646b), (char) (RotateRandom.nextInt() ^ 0x2ea476f0),
                (char) (WellRandom.nextInt() ^ 0x7aff6409));
        secondTripleConstant = CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab782),
                (char) (SplitMixRandom.nextInt() ^ 0x455660eb),
                (char) (SplitMixRandom.nextInt() ^ 0x455660a7));
        // Tag derived from the class by LogHelper.tagFor and used by every log call below.
        logTag = LogHelper.tagFor(KeyManager.class);
    }

    /**
     * Private constructor: all members are static and the class is used without instances.
     */
    private KeyManager() {
    }

    /**
     * getTwo, getTwentyEight, getOne and getZero return fixed ints that take the place of literals
     * in the state comparisons.
     */
    public static int getTwo() {
        return 2;
    }

    public static int getTwentyEight() {
        return 28;
    }

    public static int getOne() {
        return 1;
    }

    public static int getZero() {
        return 0;
    }

    /**
     * Checks whether we can still use a given private key.
     */
    public static boolean checkKeyAccess(PrivateKey key, String qualifier) {
        // Negative array sizes throw, so each loop exits through its catch.
        try {
            while (true) {
                int[] arr = new int[-1];
            }
        } catch (Exception ex) {
            // state is reassigned in each catch but does not affect the return value.
            state = 64;

            try {
                while (true) {
                    int[] arr = new int[-1];
                }
            } catch (Exception ex2) {
                state = getTwentyEight();

                // After both catches the result is the helper's answer when the flag enables it,
                // otherwise true, so key and qualifier are read only by HardwareKeyHelper.
                if (Platform.FeatureFlags.useKeyHelper()) {
                    return HardwareKeyHelper.checkKeyAccess(key, qualifier);
                }

                return true;
            }
        }
    }

    /**
     * Deletes the key entry from the given store; failures are only logged.
     */
    private static void deleteKeyEntry(KeyStore keyStore) {
        // A null store returns at once without logging.
        if (keyStore == null) {
            return;
        }

        try {
            // The alias is decoded again here rather than passed in, so it has to decode to the
            // same alias ensureKeyPair read the key from for the right entry to be removed.
            keyStore.deleteEntry(CharTables.decodeSingle("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab7e7),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660aa)));
        } catch (KeyStoreException e) {
            String tag = KeyManager.logTag;
            int first = WellRandom.nextInt() ^ 0x7aff645b;

            if ((getTwentyEight() + checkOne) * getTwentyEight() % checkTwo != checkExpected) {
                state = getTwentyEight();
                checkExpected = getTwentyEight();
            }

            String message = CharTables.decodeIndexed("",
                    (char) first, (char) (SplitMixRandom.nextInt() ^ 0x455660af),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660a4));
            int current = state;

            if ((checkOne + current) * current % getTwo() != getZero()) {
                state = getTwentyEight();
                checkExpected = getTwentyEight();
            }

            // The failure is only logged and not rethrown, so ensureKeyPair goes on to generate a
            // new pair even when the old entry could not be removed.
            LogHelper.Logger.error(tag, message, e.toString());
        }
    }

    /**
     * Make sure a key-pair is available either loading from the Android Keystore or try and generating one.
     */
    private static boolean ensureKeyPair(Context context) {
        // Three early exits come before any store access: no key store support, a failure already
        // latched in keyGenerationFailed, or a pair already cached.
        if (!Platform.FeatureFlags.isKeyStoreAvailable()) {
            LogHelper.Logger.debug(logTag,
                    CharTables.decodeSingle("",
                    (char) (RotateRandom.nextInt() ^ 0x2ea47616),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660a5)));
            return false;
        }

        /**
         * Don't keep trying to re-load / generate keys over and over.
         */
        if (keyGenerationFailed) {
            LogHelper.Logger.debug(logTag,
                    CharTables.decodeSingle("",
                    (char) (RotateRandom.nextInt() ^ 0x2ea47681), (char) (WellRandom.nextInt() ^ 0x7aff6409)));
            return false;
        }

        /**
         * Do we already have the key-pair?
         */
        if (privateKey != null && publicKey != null) {
            // The cached-pair path returns true without refreshing keyCreationTime or keyLabel, so
            // those keep whatever the last full load set, possibly null.
            LogHelper.Logger.debug(logTag,
                    CharTables.decodeIndexed("",
                    (char) (SplitMixRandom.nextInt() ^ 0x45566004),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab70a),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab731)));
            return true;
        }

        try {
            /**
             * Check to see if we already have a Private Key
             */
            KeyStore keyStore = KeyStore.getInstance(CharTables.decodeSingle("",
                    (char) (RotateRandom.nextInt() ^ 0x2ea4762b),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab730)));
            // A KeyStore must be loaded before getKey; passing null loads it with no input stream
            // or password.
            keyStore.load(null);
            // getKey returns null when the alias does not exist, and a null or non-private key
            // falls through to the generation branch below.
            Key key = keyStore.getKey(CharTables.decodeSingle("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab7b0),
                    (char) (WellRandom.nextInt() ^ 0x7aff640e)), null);

            // Only a present private key is checked; checkKeyAccess refuses it only when
            // HardwareKeyHelper is enabled and says no.
            if (key instanceof PrivateKey && !checkKeyAccess((PrivateKey) key,
                    CharTables.decodeSingle("",
                    (char) (WellRandom.nextInt() ^ 0x7aff6400),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660aa)))) {
                /**
                 * Key can no longer be used, delete it.
                 */
                LogHelper.Logger.info(logTag,
                        CharTables.decodeSingle("",
                        (char) (RotateRandom.nextInt() ^ 0x2ea47657),
                        (char) (RotateRandom.nextInt() ^ 0x2ea4764c)));
                // The flag is set before the delete, so the status marker is reported even if
                // deletion fails and is only logged.
                keyInvalidated = true;
                deleteKeyEntry(keyStore);
                // Clearing key sends control into the generation branch.
                key = null;
            }

            if (key instanceof PrivateKey) {
                /**
                 * Key exists and is usable
                 */
                String tag = logTag;
                LogHelper.Logger.debug(tag,
                        CharTables.decodeIndexed("",
                        (char) (RotateRandom.nextInt() ^ 0x2ea4762e),
                        (char) (SplitMixRandom.nextInt() ^ 0x4556607c),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660a7)));
                PrivateKey loadedKey = (PrivateKey) key;

                // A stored key that is not bound latches keyGenerationFailed and returns false;
                // unlike a key refused by checkKeyAccess, it is neither deleted nor replaced.
                if (!isKeyBound(loadedKey,
                        CharTables.decodeIndexed("",
                        (char) (WellRandom.nextInt() ^ 0x7aff642d),
                        (char) (WellRandom.nextInt() ^ 0x7aff6422),
                        (char) (WellRandom.nextInt() ^ 0x7aff640c)))) {
                    LogHelper.Logger.debug(tag,
                            CharTables.decodeSingle("",
                            (char) (RotateRandom.nextInt() ^ 0x2ea476ff),
                            (char) (XorShiftRandom.nextInt() ^ 0xc2fab736)));
                    keyGenerationFailed = true;
                    return false;
                }

                /**
                 * Extract public key
                 */
                publicKey = keyStore.getCertificate(CharTables.decodeIndexed("",
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab72a),
                        (char) (WellRandom.nextInt() ^ 0x7aff64b6),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660a1))).getPublicKey();
                // publicKey is read from the certificate stored for the alias just above; if that
                // certificate is missing, getPublicKey on null throws, the Throwable catch returns
                // false and neither key field is assigned.
                privateKey = loadedKey;
            } else {
                /**
                 * Generate a key pair, with a second attempt on other settings
                 */
                String tag = logTag;
                LogHelper.Logger.debug(tag,
                        CharTables.decodeIndexed("",
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab70f),
                        (char) (WellRandom.nextInt() ^ 0x7aff649b),
                        (char) (WellRandom.nextInt() ^ 0x7aff640b)));
                // First attempt: generateKeyPair takes algorithm, context, provider and alias in
                // that order, all decoded here, and returns null instead of throwing when
                // generation fails.
                KeyPair generatedKeyPair = generateKeyPair(CharTables.decodeSingle("",
                        (char) (SplitMixRandom.nextInt() ^ 0x455660cc),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660a6)), context,
                        CharTables.decodeIndexed("",
                        (char) (SplitMixRandom.nextInt() ^ 0x45566033),
                        (char) (WellRandom.nextInt() ^ 0x7aff64d0),
                        (char) (RotateRandom.nextInt() ^ 0x2ea4764d)),
                        CharTables.decodeSingle("",
                        (char) (SplitMixRandom.nextInt() ^ 0x45566051),
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab738)));

                // The null test guards the getPrivate call; a pair whose private key is not bound
                // also counts as a failure and leads to the retry.
                if (generatedKeyPair == null || !isKeyBound(generatedKeyPair.getPrivate(),
                        CharTables.decodeIndexed("",
                        (char) (SplitMixRandom.nextInt() ^ 0x455660ae),
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab764),
                        (char) (RotateRandom.nextInt() ^ 0x2ea47648)))) {
                    LogHelper.Logger.debug(tag,
                            CharTables.decodeSingle("",
                            (char) (RotateRandom.nextInt() ^ 0x2ea4760d),
                            (char) (RotateRandom.nextInt() ^ 0x2ea4764c)));
                    // Retry with a second set of decoded algorithm, provider and alias strings; if
                    // this also gives null or an unbound key, keyGenerationFailed is latched.
                    generatedKeyPair = generateKeyPair(CharTables.decodeSingle("",
                            (char) (WellRandom.nextInt() ^ 0x7aff6492),
                            (char) (WellRandom.nextInt() ^ 0x7aff640e)), context,
                            CharTables.decodeSingle("",
                            (char) (XorShiftRandom.nextInt() ^ 0xc2fab7ca),
                            (char) (WellRandom.nextInt() ^ 0x7aff640d)),
                            CharTables.decodeIndexed("",
                            (char) (SplitMixRandom.nextInt() ^ 0x455660f4),
                            (char) (WellRandom.nextInt() ^ 0x7aff64a3),
                            (char) (XorShiftRandom.nextInt() ^ 0xc2fab735)));

                    if (generatedKeyPair == null || !isKeyBound(generatedKeyPair.getPrivate(),
                            CharTables.decodeSingle("",
                            (char) (XorShiftRandom.nextInt() ^ 0xc2fab762),
                            (char) (WellRandom.nextInt() ^ 0x7aff6400)))) {
                        LogHelper.Logger.debug(tag,
                                CharTables.decodeIndexed("",
                                (char) (XorShiftRandom.nextInt() ^ 0xc2fab76a),
                                (char) (SplitMixRandom.nextInt() ^ 0x45566046),
                                (char) (WellRandom.nextInt() ^ 0x7aff640b)));
                        keyGenerationFailed = true;
                        return false;
                    }
                }

                // Only a pair that passed isKeyBound on the first or second attempt is cached
                // here.
                privateKey = generatedKeyPair.getPrivate();
                publicKey = generatedKeyPair.getPublic();
            }

            if (privateKey == null) {
                return false;
            }

            // The creation time is read from the store entry, so a generated key must already be
            // stored under this alias; a null date throws after privateKey and publicKey are set,
            // false is returned, and the next call takes the cached-pair path with keyLabel still
            // null.
            keyCreationTime = keyStore.getCreationDate(CharTables.decodeSingle("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab7c1),
                    (char) (WellRandom.nextInt() ^ 0x7aff640e))).getTime();
            // The label is this prefix followed by the algorithm name, lowercased below with
            // Locale.US so the result does not depend on the device locale.
            String labelPrefix = CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab761),
                    (char) (SplitMixRandom.nextInt() ^ 0x4556602c),
                    (char) (WellRandom.nextInt() ^ 0x7aff6408));
            String algorithm;

            // When the key's algorithm equals the decoded name, ignoring case, a second decoded
            // name takes its place in the label; any other algorithm is used as the key reports
            // it.
            if (!CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea476f5),
                    (char) (WellRandom.nextInt() ^ 0x7aff647e),
                    (char) (RotateRandom.nextInt() ^ 0x2ea4764e)).equalsIgnoreCase(privateKey.getAlgorithm())) {
                algorithm = privateKey.getAlgorithm();
            } else {
                algorithm = CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea476b3),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660a3));
                int current = state;

                if (current * (getOne() + current) % checkTwo != 0) {
                    state = 27;
                    checkExpected = getTwentyEight();
                }
            }

            String label = labelPrefix.concat(algorithm).toLowerCase(Locale.US);

            if ((state + getOne()) * state % getTwo() != checkExpected) {
                state = 0;
                checkExpected = getTwentyEight();
            }

            // keyLabel is assigned only on this full success path, after keyCreationTime.
            keyLabel = label;
            return true;
        } catch (IOException | CertificateException e) {
            // Each catch logs through LogHelper and returns false without setting
            // keyGenerationFailed, so a later call tries the store again.
            LogHelper.logException(logTag,
                    CharTables.decodeSingle("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab708),
                    (char) (WellRandom.nextInt() ^ 0x7aff640b)), e.toString());
            return false;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            LogHelper.logException(logTag,
                    CharTables.decodeSingle("",
                    (char) (0x7aff640d ^ WellRandom.nextInt()),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660a0)), e.toString());
            return false;
        } catch (UnrecoverableEntryException e) {
            LogHelper.logException(logTag,
                    CharTables.decodeSingle("",
                    (char) (SplitMixRandom.nextInt() ^ 0x455660ac),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab739)), e.toString());
            return false;
        } catch (Throwable th) {
            // The catch-all also covers runtime failures such as the missing certificate or
            // creation date cases above.
            String tag = logTag;
            char first = (char) (RotateRandom.nextInt() ^ 0x2ea47688);
            int current = state;

            if (current * (checkOne + current) % checkTwo != 0) {
                state = 26;
                checkExpected = 19;
            }

            String message = CharTables.decodeSingle("",
                    first, (char) (0xc2fab735 ^ XorShiftRandom.nextInt()));
            String[] details = new String[1];
            int next = state;

            if ((checkOne + next) * next % checkTwo != checkExpected) {
                state = 86;
                checkExpected = getTwentyEight();
            }

            details[0] = th.toString();
            LogHelper.logFailure(tag, message, details);
            return false;
        }
    }

    /**
     * Generates a key pair for the given algorithm and provider.
     *
     * @return {@link KeyPair}, or null when none could be generated.
     */
    public static KeyPair generateKeyPair(String keyAlgorithm, Context context, String provider, String keyAlias) {
        /**
         * Does the Android Keystore in principle support the given Public Key algorithm?
         */
        if (!KeyChain.isKeyAlgorithmSupported(keyAlgorithm)) {
            // An algorithm KeyChain does not support returns null before any logging.
            return null;
        }

        try {
            // With the helper flag on, the helper's result is returned as it is, null included.
            if (Platform.FeatureFlags.useKeyHelper()) {
                return HardwareKeyHelper.generateKeyPair(keyAlgorithm, provider, keyAlias);
            }

            // The KeyPairGeneratorSpec path is taken only below the keySpecLimit SDK threshold and
            // when the spec flag allows it; otherwise control falls through to the null return
            // without logging.
            if (Platform.BuildConstants.Version.sdkInt < Platform.BuildConstants.ThresholdSettings.keySpecLimit
                    && Platform.FeatureFlags.isKeySpecAvailable()) {
                /**
                 * Valid from now for 99 years
                 */
                Calendar cal = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                // cal2 is a separate Calendar, so adding 99 years moves only the end date and the
                // validity runs from now to 99 years ahead.
                cal2.add(Calendar.YEAR, 99);

                KeyPairGeneratorSpec.Builder kpgBuilder = new KeyPairGeneratorSpec.Builder(context);
                kpgBuilder.setAlias(keyAlias);
                kpgBuilder.setSubject(new X500Principal(CharTables.decodeIndexed("",
                        (char) (SplitMixRandom.nextInt() ^ 0x4556606d),
                        (char) (RotateRandom.nextInt() ^ 0x2ea476e7),
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab733))));
                // A fixed serial number of 10 and a decoded subject name go into the self-signed
                // certificate made for the alias.
                kpgBuilder.setSerialNumber(BigInteger.TEN);
                kpgBuilder.setStartDate(cal.getTime());
                kpgBuilder.setEndDate(cal2.getTime());
                kpgBuilder.setKeyType(keyAlgorithm);
                // The provider string selects the generator, and initialize takes the built spec
                // carrying alias, subject, dates and key type.
                KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(keyAlgorithm, provider);
                kpGenerator.initialize(kpgBuilder.build());
                return kpGenerator.generateKeyPair();
            }
        } catch (InvalidAlgorithmParameterException | NoSuchProviderException e) {
            // Parameter or provider errors are logged with the exception string and end in the
            // null return below.
            String tag = logTag;
            char first = (char) (SplitMixRandom.nextInt() ^ 0x45566087);
            int seed = XorShiftRandom.nextInt();

            if ((getTwentyEight() + checkOne) * getTwentyEight() % checkTwo != checkExpected) {
                state = getTwentyEight();
                checkExpected = 84;
            }

            LogHelper.logException(tag,
                    CharTables.decodeSingle("", first,
                    (char) (0xc2fab733 ^ seed)), e.toString());
        } catch (NoSuchAlgorithmException e) {
            // An algorithm the provider lacks is logged as a warning rather than through
            // logException, and also yields null.
            LogHelper.Logger.warn(logTag,
                    CharTables.decodeIndexed("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab792),
                    (char) (SplitMixRandom.nextInt() ^ 0x45566060),
                    (char) (RotateRandom.nextInt() ^ 0x2ea4764a)), e.toString());
        } catch (Throwable th) {
            // Any other Throwable goes to logFailure with a one-element details array holding the
            // exception string.
            String tag = logTag;
            String message = CharTables.decodeIndexed("",
                    (char) (SplitMixRandom.nextInt() ^ 0x455660d9),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab7ea),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660a2));
            String[] details = new String[1];

            if ((state + getOne()) * state % checkTwo != checkExpected) {
                state = 21;
                checkExpected = 89;
            }

            details[0] = th.toString();
            LogHelper.logFailure(tag, message, details);
        }

        // Reached after every catch and after the fall-through, so callers must handle null.
        return null;
    }

    /**
     * Signs a given data string with our current Private key.
     *
     * @return Signed bytes, or null on failure.
     */
    private static byte[] signData(String dataToSign) {
        try {
            // With signing disabled the result is null, which createProfileData turns into its
            // signing error.
            if (!Platform.FeatureFlags.isSigningAvailable()) {
                LogHelper.Logger.debug(logTag,
                        CharTables.decodeIndexed("",
                        (char) (WellRandom.nextInt() ^ 0x7aff64ab),
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab7b1),
                        (char) (WellRandom.nextInt() ^ 0x7aff640e)));
                return null;
            }

            /**
             * Only retrieve the private key if it is not already loaded
             */
            if (privateKey == null) {
                // The store is read only when no private key is cached; the key from getEntry
                // under a decoded alias is then cached in privateKey for later calls.
                KeyStore keyStore = KeyStore.getInstance(CharTables.decodeSingle("",
                        (char) (SplitMixRandom.nextInt() ^ 0x45566098),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660a3)));
                keyStore.load(null);
                int current = state;

                if (current * (checkOne + current) % checkTwo != 0) {
                    state = getTwentyEight();
                    checkExpected = 50;
                }

                KeyStore.Entry entry = keyStore.getEntry(CharTables.decodeIndexed("",
                        (char) (RotateRandom.nextInt() ^ 0x2ea47627),
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab728),
                        (char) (RotateRandom.nextInt() ^ 0x2ea4764c)), null);

                // A missing alias makes getEntry return null, and any entry that is not a
                // private-key entry gives null too, instead of a ClassCastException.
                if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                    return null;
                }

                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            }

            /**
             * Pick the signature algorithm by the key's algorithm
             */
            String signatureInstance = "";
            char first;
            char second;
            int third;

            // The signature algorithm name is built by CharTables.decodeIndexed from
            // signatureInstance and three chars, and which three chars is chosen by comparing the
            // key's algorithm with a decoded name, ignoring case.
            if (!CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff64c6),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab736)).equalsIgnoreCase(privateKey.getAlgorithm())) {
                first = (char) (XorShiftRandom.nextInt() ^ 0xc2fab77f);
                second = (char) (RotateRandom.nextInt() ^ 0x2ea47649);
                third = 0xc2fab736 ^ XorShiftRandom.nextInt();
            } else {
                first = (char) (WellRandom.nextInt() ^ 0x7aff64c9);
                second = (char) (WellRandom.nextInt() ^ 0x7aff64ca);
                third = WellRandom.nextInt() ^ 0x7aff640b;
                int current = state;

                if ((checkOne + current) * current % checkTwo != getZero()) {
                    state = 31;
                    checkExpected = 12;
                }
            }

            /**
             * Sign our data with our private key
             */
            Signature signature = Signature.getInstance(CharTables.decodeIndexed(signatureInstance, first, second, (char) third));
            signature.initSign(privateKey);
            // getBytes uses the platform default charset, so a verifier has to encode the same
            // text the same way.
            signature.update(dataToSign.getBytes());
            return signature.sign();
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | CertificateException | KeyStoreException | IOException | UnrecoverableEntryException e) {
            // Checked failures from the store, key or signer are logged as exceptions and anything
            // else as failures; both return null and leave privateKey as it is.
            LogHelper.logException(logTag,
                    CharTables.decodeSingle("",
                    (char) (WellRandom.nextInt() ^ 0x7aff645a),
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab739)), e.toString());
            return null;
        } catch (Throwable th) {
            LogHelper.logFailure(logTag,
                    CharTables.decodeSingle("",
                    (char) (XorShiftRandom.nextInt() ^ 0xc2fab783),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660aa)), th.toString());
            return null;
        }
    }

    /**
     * Makes sure a key pair is ready and signs the given data with it.
     *
     * @return Profiling result, success or failure.
     */
    public static ProfileResult createProfileData(String profileId, AuthorizationRequest authorizationRequest, String formParams) {
        // On success error is null and the signature fields are filled; on every other path only
        // error is set.
        ProfileResult result = new ProfileResult();

        // A null request or blank profileId skips all key work and gets the last error string
        // below.
        if (authorizationRequest != null && !StringUtil.isBlank(profileId)) {
            // keyGenerationFailed is tested before ensureKeyPair, so once it is latched no store
            // access happens here.
            if (!keyGenerationFailed && ensureKeyPair(authorizationRequest.context)) {
                // keyLabel is checked along with the keys because ensureKeyPair can return true
                // from its cached-pair path while keyLabel was never set.
                if (privateKey != null && publicKey != null && keyLabel != null) {
                    // The ten-character random string leads the signed text and is returned
                    // encoded as result.nonce.
                    String rand = StringUtil.randomString(10);
                    // The signed text joins nonce, profileId, keyCreationTime in decimal, keyLabel
                    // and formParams with no separators, for example nonce aB3dE5gH7j, profile p1,
                    // time 1000 and label xyz give aB3dE5gH7jp11000xyz plus formParams; formParams
                    // must not be null, since concat throws on null.
                    String dateString = rand.concat(profileId).concat(String.valueOf(keyCreationTime)).concat(keyLabel).concat(formParams);
                    byte[] signedData = signData(dateString);
                    String error;

                    if (signedData != null) {
                        String signHex = StringUtil.toHex(signedData);
                        LogHelper.Logger.debug(logTag,
                                CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47699),
                                (char) (SplitMixRandom.nextInt() ^ 0x455660a4)) + dateString
                                + CharTables.decodeIndexed("",
                                (char) (XorShiftRandom.nextInt() ^ 0xc2fab71d),
                                (char) (WellRandom.nextInt() ^ 0x7aff64fe),
                                (char) (WellRandom.nextInt() ^ 0x7aff640d)) + signHex);
                        // signature and publicKey are hex strings, while nonce, creation time and
                        // label go through StringUtil.encode.
                        result.signature = signHex;
                        result.nonce = StringUtil.encode(rand);
                        result.creationTime = StringUtil.encode(String.valueOf(keyCreationTime));
                        result.keyLabel = StringUtil.encode(keyLabel);
                        result.publicKey = StringUtil.toHex(publicKey.getEncoded());
                        // status holds a decoded marker only after a stored key was deleted for
                        // failing checkKeyAccess, and is empty otherwise.
                        result.status = keyInvalidated
                                ? CharTables.decodeSingle("",
                                (char) (SplitMixRandom.nextInt() ^ 0x45566044),
                                (char) (RotateRandom.nextInt() ^ 0x2ea4764c)) : "";
                        error = null;
                    } else {
                        // A null signature from signData becomes this error and the other result
                        // fields stay unset.
                        int seed = SplitMixRandom.nextInt();

                        if ((state + getOne()) * state % checkTwo != checkExpected) {
                            state = 6;
                            checkExpected = getTwentyEight();
                        }

                        error = CharTables.decodeIndexed("",
                                (char) (seed ^ 0x455660f9),
                                (char) (SplitMixRandom.nextInt() ^ 0x4556607b),
                                (char) (WellRandom.nextInt() ^ 0x7aff640c));
                    }

                    result.error = error;
                    return result;
                }

                // ensureKeyPair succeeded but a key or the label is missing, which is reported as
                // a separate error.
                LogHelper.Logger.debug(logTag,
                        CharTables.decodeSingle("",
                        (char) (XorShiftRandom.nextInt() ^ 0xc2fab7e3),
                        (char) (WellRandom.nextInt() ^ 0x7aff640e)));
                result.error = CharTables.decodeIndexed("",
                        (char) (RotateRandom.nextInt() ^ 0x2ea4766e),
                        (char) (SplitMixRandom.nextInt() ^ 0x455660cb),
                        (char) (WellRandom.nextInt() ^ 0x7aff640e));
                return result;
            }

            // Reached when the failure latch is set or ensureKeyPair returns false.
            LogHelper.Logger.debug(logTag,
                    CharTables.decodeSingle("",
                    (char) (SplitMixRandom.nextInt() ^ 0x45566002),
                    (char) (WellRandom.nextInt() ^ 0x7aff640c)));
            String error = CharTables.decodeSingle("",
                    (char) (WellRandom.nextInt() ^ 0x7aff6403),
                    (char) (SplitMixRandom.nextInt() ^ 0x455660a2));

            if ((getTwentyEight() + checkOne) * getTwentyEight() % checkTwo != checkExpected) {
                checkExpected = 77;
            }

            result.error = error;
            return result;
        }

        // Error for a null authorizationRequest or a blank profileId.
        result.error = CharTables.decodeIndexed("",
                (char) (XorShiftRandom.nextInt() ^ 0xc2fab721),
                (char) (XorShiftRandom.nextInt() ^ 0xc2fab7d8),
                (char) (XorShiftRandom.nextInt() ^ 0xc2fab736));
        return result;
    }

    /**
     * Determines whether a given private key is bound to the key store.
     */
    public static boolean isKeyBound(PrivateKey key, String qualifier) {
        // A null key is never bound, which also covers a generated pair without a private key.
        if (key == null) {
            return false;
        }

        try {
            // With the helper flag on, the helper decides and receives the qualifier; otherwise
            // qualifier is not read.
            if (Platform.FeatureFlags.useKeyHelper()) {
                return HardwareKeyHelper.isKeyBound(key, qualifier);
            }

            if (Platform.BuildConstants.Version.sdkInt < Platform.BuildConstants.ThresholdSettings.keySpecLimit
                    && Platform.FeatureFlags.isKeySpecAvailable()) {
                // On the spec path the answer depends only on whether KeyChain binds keys of this
                // algorithm, not on the key object itself.
                return KeyChain.isBoundKeyAlgorithm(key.getAlgorithm());
            }
        } catch (Throwable th) {
            // A Throwable from the helper or KeyChain is logged and the key is treated as not
            // bound.
            String tag = logTag;
            char first = (char) (SplitMixRandom.nextInt() ^ 0x4556604b);

            if ((state + getOne()) * state % checkTwo != checkExpected) {
                state = getTwentyEight();
                checkExpected = 23;
            }

            LogHelper.logFailure(tag,
                    CharTables.decodeSingle("",
                    first, (char) (SplitMixRandom.nextInt() ^ 0x455660a6)), th.toString());
            return false;
        }

        int current = state;

        if ((checkOne + current) * current % checkTwo != checkExpected) {
            state = 28;
            checkExpected = getTwentyEight();
        }

        // When neither the helper nor the spec path applies, the key counts as unbound, and
        // ensureKeyPair then latches keyGenerationFailed.
        return false;
    }

    /**
     * Helper method to ensure we have a key pair, unless loading or generating one failed before.
     *
     * @return True if we have a key pair.
     */
    public static boolean ensureKeyReady(Context context) {
        // A latched failure returns false without touching the store; the state arithmetic inside
        // does not change the result.
        if (keyGenerationFailed) {
            int current = state;

            if (current * (checkOne + current) % checkTwo != 0) {
                state = 63;
                checkExpected = getTwentyEight();
                int next = state;

                if (next * (getOne() + next) % checkTwo != 0) {
                    state = getTwentyEight();
                    checkExpected = getTwentyEight();
                }
            }

            return false;
        }

        // Otherwise ensureKeyPair decides, repeating the latch check and possibly returning the
        // cached pair.
        return ensureKeyPair(context);
    }
}
