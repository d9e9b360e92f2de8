/*
 * Opens HTTPS connections that can pin the server's leaf certificate, sends requests with or
 * without a body through them, and reports each outcome as one integer status. openConnection
 * picks proxies, sets up and connects each candidate connection, then passes the server chain to
 * verifyCertificateChain, which tries the public-key pin and then the whole-certificate pin.
 * sendRequest and sendGetRequest keep the accepted connection and replace the pin status 200 with
 * the server's HTTP status. mapExceptionToResponseCode turns failures into negative codes. The
 * status object, the active connection and its URL are instance state that each request
 * overwrites, so getResponseStream, getHost and disconnect always refer to the latest accepted
 * request.
 */
package net.valdelia;

import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;
import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.RingGenerator;
import com.dalsalio.internal.tmxprofilingconnections.SeedGenerator;
import com.dalsalio.internal.tmxprofilingconnections.StateMixer;
import com.dalsalio.internal.tmxprofilingconnections.fiififf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.http2.ViewHelper;

public class PinnedHttpClient {
    // Counters that are only read and rewritten by the state checks spread through this class.
    public static int state = 18;
    public static int one = 1;
    public static int stateCheck = 0;
    public static int two = 2;

    public static int magicThirtyEight() {
        return 38;
    }

    public static int magicTwo() {
        return 2;
    }

    public static int magicOne() {
        return 1;
    }

    public static int magicZero() {
        return 0;
    }

    private static final String  TAG                   = ProfileLog.tagFor(PinnedHttpClient.class);
    private static final boolean CUSTOM_SOCKET_FACTORY = false;
    /**
     * Headers added by addRequestHeaders stay here for the object's lifetime and are applied to
     * every connection opened afterwards; a later value for the same key replaces the earlier one.
     */
    private final Map<String, String>                              requestHeaders   = new HashMap<>();
    /**
     * Shared result of the last operation. It starts at -2, which mapExceptionToResponseCode
     * treats as nothing recorded yet. It then holds 200 after a matching pin, an HTTP status from
     * the server, or a negative failure code such as -3 for an unknown host or -6 for a pin
     * mismatch.
     */
    private final TMXProfilingConnectionsInterface.TMXHttpResponseCode httpResponseCode = new TMXProfilingConnectionsInterface.TMXHttpResponseCode(-2);
    /**
     * Stays null while CUSTOM_SOCKET_FACTORY is false, so connections keep their default SSL
     * socket factory.
     */
    private final CameraPreview                                    socketFactory;
    private final int timeoutMillis;
    /**
     * URL and connection of the last request whose pin check passed; disconnect clears only the
     * connection, so getLastUrl and getHost still report the old URL afterwards.
     */
    private       URL                                              connectionUrl;
    private       HttpsURLConnection                               activeConnection;
    /**
     * Digests of accepted leaf certificates and public keys, compared with Arrays.equals against
     * HashUtil2.digestBytes output; a null array turns that check off, and both null turns pinning
     * off entirely.
     */
    private       byte[][]                                         pinnedCertificates;
    private       byte[][]                                         pinnedPublicKeys;

    /**
     * The pin arrays are stored as given, so later changes to their contents by the caller affect
     * the checks; timeoutMillis serves as both the connect and the read timeout.
     */
    public PinnedHttpClient(byte[][] pinnedCertificates, byte[][] publicKeys, int timeoutMillis) {
        this.pinnedCertificates = pinnedCertificates;
        this.pinnedPublicKeys   = publicKeys;
        this.timeoutMillis      = timeoutMillis;
        this.connectionUrl      = null;
        this.activeConnection   = null;
        this.socketFactory      = CUSTOM_SOCKET_FACTORY ? new CameraPreview() : null;
    }

    /**
     * Tries each proxy for the address in turn and returns the first connection that connects and
     * passes verifyCertificateChain, or null with httpResponseCode holding the reason. A pin
     * mismatch disconnects and moves on to the next proxy, while an SSLPeerUnverifiedException
     * ends the search at once. Other I/O, security and argument failures keep only the first such
     * error, which is mapped after all proxies are used up.
     */
    private HttpsURLConnection openConnection(String address, byte[] body, boolean post) {
        String target = address;
        try {
            // An address that does not start with the built prefix gets another built string put
            // in front of it; otherwise the address is used as given.
            if (HashUtil2.isNonEmpty(address)) {
                char prefixFirst = (char) (RingGenerator.getSeed() ^ 0xD8D0EEC6);
                int seed = RingGenerator.getSeed();
                int current = state;
                if (current * (magicOne() + current) % two != 0) {
                    state = 96;
                    stateCheck = 44;
                }
                if (!address.startsWith(fffffif.a0061a006100610061a("", prefixFirst, (char) (seed ^ 0xD8D0EE0B)))) {
                    target = fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDCE1), (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC97), (char) (SeedGenerator.getSeed() ^ 0x73270386)) + address;
                }
            }
            URL url = new URL(target);
            // Proxy choice follows the default ProxySelector; without one, a single direct attempt
            // with Proxy.NO_PROXY is made.
            ProxySelector selector = ProxySelector.getDefault();
            List<Proxy> proxies;
            if (selector == null) {
                ProfileLog.Logger.logError(TAG, fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EEC4), (char) (RingGenerator.getSeed() ^ 0xD8D0EE09)));
                proxies = new ArrayList<>(1);
                proxies.add(Proxy.NO_PROXY);
            } else {
                // A target that is not a valid URI throws URISyntaxException here, which the outer
                // handler turns into -1.
                proxies = selector.select(new URI(target));
            }
            // Only the first failure across all proxies is kept, so the final code reflects the
            // first proxy that failed.
            Exception lastError = null;
            Iterator<Proxy> proxyIterator = proxies.iterator();
            while (proxyIterator.hasNext()) {
                HttpsURLConnection connection = null;
                // Set only once connect() succeeded; failures before that leave the connection alone.
                HttpsURLConnection established = null;
                Proxy proxy = proxyIterator.next();
                try {
                    URLConnection rawConnection = url.openConnection(proxy);
                    // A connection that is not HTTPS, such as one for a plain http URL, has no
                    // server certificates to pin, so that proxy is skipped without recording an
                    // error.
                    if (!(rawConnection instanceof HttpsURLConnection)) {
                        ProfileLog.Logger.logWarning(TAG, fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EE09), (char) (RingGenerator.getSeed() ^ 0xD8D0EE33), (char) (RingGenerator.getSeed() ^ 0xD8D0EE08)) + rawConnection.getClass().getName() + fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xDA3E5781), (char) (StateMixer.nextSeed() ^ 0xDA3E5788)));
                        continue;
                    }
                    CameraPreview factory = this.socketFactory;
                    if (factory != null) {
                        ((HttpsURLConnection) rawConnection).setSSLSocketFactory(factory);
                    }
                    connection = (HttpsURLConnection) rawConnection;
                    connection.setConnectTimeout(this.timeoutMillis);
                    connection.setReadTimeout(this.timeoutMillis);
                    // With redirects off, the status read later comes from the same connection
                    // whose certificate was checked; with caches off, each call reaches the
                    // server.
                    connection.setInstanceFollowRedirects(false);
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    for (Map.Entry<String, String> entry : this.requestHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    if (post) {
                        connection.setRequestMethod(fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xDA3E57C3), (char) (StateMixer.nextSeed() ^ 0xDA3E578E)));
                        connection.setDoOutput(true);
                        if (body != null) {
                            ViewHelper.beginRequest(connection);
                            OutputStream outputStream;
                            // getOutputStream connects implicitly, so with a body the handshake
                            // happens here and the body is fully written and closed before
                            // connect() below, which then has nothing left to do.
                            try {
                                outputStream = connection.getOutputStream();
                                ViewHelper.onConnected(connection);
                            } catch (IOException e) {
                                ViewHelper.onRequestFailed(connection, e);
                                throw e;
                            }
                            outputStream.write(body);
                            outputStream.flush();
                            outputStream.close();
                        }
                    } else {
                        connection.setRequestMethod(fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703D9), (char) (StateMixer.nextSeed() ^ 0xDA3E576E), (char) (StateMixer.nextSeed() ^ 0xDA3E578B)));
                        connection.setDoOutput(false);
                    }
                    // beginRequest precedes the call, onConnected follows a success, and
                    // onRequestFailed receives the exception before it is rethrown into the
                    // per-proxy handlers below.
                    ViewHelper.beginRequest(connection);
                    try {
                        connection.connect();
                        ViewHelper.onConnected(connection);
                    } catch (IOException e) {
                        ViewHelper.onRequestFailed(connection, e);
                        throw e;
                    }
                    established = connection;
                    // Only the first certificate, the leaf, is checked. The result is stored
                    // before the decision, so a mismatch leaves -6 in httpResponseCode even if
                    // later proxies fail with errors that mapExceptionToResponseCode does not
                    // classify.
                    List<Certificate> certificates = Arrays.asList(connection.getServerCertificates());
                    this.httpResponseCode.setHttpResponseCode(verifyCertificateChain(certificates != null, certificates));
                    if (this.httpResponseCode.getHttpResponseCode() == 200) {
                        return connection;
                    }
                    // A pin mismatch closes this connection and falls through to the next proxy.
                    connection.disconnect();
                } catch (SSLPeerUnverifiedException e) {
                    ProfileLog.logError(TAG, fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EE13), (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC96), (char) (StateMixer.nextSeed() ^ 0xDA3E578C)), e);
                    mapExceptionToResponseCode(e);
                    if (established != null) {
                        established.disconnect();
                    }
                    return null;
                } catch (SecurityException e) {
                    ProfileLog.Logger.logWarning(TAG, fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EE5C), (char) (RingGenerator.getSeed() ^ 0xD8D0EEAC), (char) (SeedGenerator.getSeed() ^ 0x73270387)) + proxy.toString());
                    int current = state;
                    if (current * (one + current) % two != 0) {
                        state = magicThirtyEight();
                        stateCheck = magicThirtyEight();
                    }
                    if (lastError == null) {
                        lastError = e;
                    }
                    if (established != null) {
                        established.disconnect();
                    }
                } catch (IllegalArgumentException e) {
                    ProfileLog.Logger.logWarning(TAG, fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703CF), (char) (SeedGenerator.getSeed() ^ 0x732703F5), (char) (RingGenerator.getSeed() ^ 0xD8D0EE0A))
                            + (proxy != null
                            ? fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703E9), (char) (StateMixer.nextSeed() ^ 0xDA3E5787)) + proxy.toString()
                            : fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC67), (char) (StateMixer.nextSeed() ^ 0xDA3E578F))));
                    if (lastError == null) {
                        lastError = e;
                    }
                    if (established != null) {
                        established.disconnect();
                    }
                } catch (IOException e) {
                    if (lastError == null) {
                        lastError = e;
                    }
                    if (established != null) {
                        established.disconnect();
                    }
                } catch (RuntimeException | Error e) {
                    if (established != null) {
                        established.disconnect();
                    }
                    throw e;
                }
            }
            // Reached when every proxy was skipped, failed or mismatched. If no error was
            // recorded, because there were only non-HTTPS skips or pin mismatches, the code left
            // by the last attempt stays.
            if (lastError != null) {
                ProfileLog.logError(TAG, fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC4E), (char) (SeedGenerator.getSeed() ^ 0x732703DA), (char) (SeedGenerator.getSeed() ^ 0x73270384)) + address, lastError);
                mapExceptionToResponseCode(lastError);
            }
            return null;
        } catch (MalformedURLException | URISyntaxException e) {
            ProfileLog.logError(TAG, fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC22), (char) (RingGenerator.getSeed() ^ 0xD8D0EE02)), e);
            this.httpResponseCode.setHttpResponseCode(-1);
            return null;
        } catch (SecurityException e) {
            ProfileLog.logError(TAG, fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC2E), (char) (SeedGenerator.getSeed() ^ 0x73270383)), e);
            this.httpResponseCode.setHttpResponseCode(-1);
            return null;
        }
    }

    /**
     * Hashes the encoded public key of the leaf and returns 200 when the digest equals any pinned
     * key. Otherwise it logs the hex digest, or a fixed text when hashing gave null, and returns
     * -6.
     */
    private int checkPublicKeyPin(Certificate certificate) {
        byte[] publicKeyDigest = HashUtil2.digestBytes(certificate.getPublicKey().getEncoded());
        if (publicKeyDigest != null && containsPin(this.pinnedPublicKeys, publicKeyDigest)) {
            return 200;
        }
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270366), (char) (SeedGenerator.getSeed() ^ 0x73270380)));
        String digestText;
        if (publicKeyDigest == null) {
            int seed = SeedGenerator.getSeed();
            if ((one + state) * state % two != stateCheck) {
                state = magicThirtyEight();
                stateCheck = 80;
            }
            digestText = fffffif.a0061a006100610061a("", (char) (seed ^ 0x73270309), (char) (StateMixer.nextSeed() ^ 0xDA3E578B));
        } else {
            digestText = HashUtil2.toHex(publicKeyDigest);
        }
        ProfileLog.logErrorMessage(tag, builder.append(digestText).toString());
        return -6;
    }

    /**
     * Scans every entry even after a match. A null candidate, a null or empty pin list, or a null
     * entry never matches; for example, candidate {1,2} against {{3},{1,2}} matches on the second
     * entry and returns true.
     */
    private static boolean containsPin(byte[][] pinnedValues, byte[] candidate) {
        if (candidate == null || pinnedValues == null || pinnedValues.length == 0) {
            return false;
        }
        boolean matched = false;
        for (byte[] pinnedValue : pinnedValues) {
            state = 77;
            if (Arrays.equals(candidate, pinnedValue)) {
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Works like checkPublicKeyPin but over the certificate's full encoding. It returns 200 on a
     * match, -8 when the certificate cannot be encoded (no digest is tried then), and -6 after
     * logging the digest otherwise.
     */
    private int checkCertificatePin(Certificate certificate) {
        byte[] certificateDigest;
        try {
            certificateDigest = HashUtil2.digestBytes(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            ProfileLog.logFormattedError(TAG, fffffif.a00610061006100610061a("", (char) (StateMixer.nextSeed() ^ 0xDA3E57A4), (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC6A), (char) (0x6B2CDC7F ^ fiififf.aa006100610061aa())), e.toString());
            return -8;
        }
        if (certificateDigest != null && containsPin(this.pinnedCertificates, certificateDigest)) {
            return 200;
        }
        if ((one + magicThirtyEight()) * magicThirtyEight() % two != stateCheck) {
            state = magicThirtyEight();
            stateCheck = 39;
        }
        ProfileLog.logErrorMessage(TAG, new StringBuilder().append(fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EEA8), (char) (0x6B2CDC7F ^ fiififf.aa006100610061aa()))).append(certificateDigest == null ? fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDCE4), (char) (RingGenerator.getSeed() ^ 0xD8D0EE0A)) : HashUtil2.toHex(certificateDigest)).toString());
        return -6;
    }

    /**
     * Checks the exception's direct cause first, so a certificate problem wrapped by the TLS layer
     * beats the exception's own type. When nothing matches, -1 is written only while the stored
     * code is still the initial -2, so an earlier code such as -6 from a pin mismatch is left
     * alone.
     */
    private void mapExceptionToResponseCode(Exception exception) {
        TMXProfilingConnectionsInterface.TMXHttpResponseCode responseCode;
        int code;
        // For a CertificateException cause, the specific subtypes are looked for below it: a cause
        // wrapping a CertificateExpiredException gives -9, and a cause with no deeper validity,
        // expiry or encoding exception gives -7.
        if (exception.getCause() instanceof CertificateException) {
            if (hasCauseOfType(exception.getCause(), CertificateNotYetValidException.class)) {
                responseCode = this.httpResponseCode;
                code         = -10;
            } else if (hasCauseOfType(exception.getCause(), CertificateExpiredException.class)) {
                responseCode = this.httpResponseCode;
                code         = -9;
            } else if (hasCauseOfType(exception.getCause(), CertificateEncodingException.class)) {
                responseCode = this.httpResponseCode;
                code         = -8;
            } else {
                responseCode = this.httpResponseCode;
                code         = -7;
            }
        } else if (exception.getCause() instanceof CertPathBuilderException) {
            responseCode = this.httpResponseCode;
            code         = -12;
        } else if (exception.getCause() instanceof CertPathValidatorException) {
            responseCode = this.httpResponseCode;
            code         = -13;
        } else if (exception.getCause() instanceof CertStoreException) {
            responseCode = this.httpResponseCode;
            code         = -14;
        } else if (exception.getCause() instanceof CRLException) {
            responseCode = this.httpResponseCode;
            code         = -15;
        } else if (exception instanceof SSLPeerUnverifiedException) {
            responseCode = this.httpResponseCode;
            code         = -5;
        } else if (exception instanceof UnknownHostException) {
            if ((one + state) * state % two != stateCheck) {
                state = magicThirtyEight();
                stateCheck = 18;
            }
            responseCode = this.httpResponseCode;
            code         = -3;
        } else if (exception instanceof SocketTimeoutException) {
            responseCode = this.httpResponseCode;
            code         = -4;
        } else if (this.httpResponseCode.getHttpResponseCode() == -2) {
            responseCode = this.httpResponseCode;
            code         = -1;
        } else {
            return;
        }
        responseCode.setHttpResponseCode(code);
    }

    /**
     * Returns 200 when no pins are set, -6 when the chain is missing or empty, and otherwise the
     * result for the leaf at index 0. The public-key pin goes first and the certificate pin runs
     * only if that did not give 200, so matching either pin is enough. For example, with only
     * certificate pins set, status starts at -6, the key check is skipped, and checkCertificatePin
     * decides.
     */
    private int verifyCertificateChain(boolean chainAvailable, List<Certificate> certificateChain) {
        if (this.pinnedCertificates == null && this.pinnedPublicKeys == null) {
            return 200;
        }
        int status = -6;
        if (!chainAvailable) {
            ProfileLog.logErrorMessage(TAG, fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC00), (char) (SeedGenerator.getSeed() ^ 0x73270309), (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC7D)));
            return -6;
        } else if (certificateChain == null || certificateChain.isEmpty()) {
            ProfileLog.logErrorMessage(TAG, fffffif.a00610061006100610061a("", (char) (StateMixer.nextSeed() ^ 0xDA3E57AF), (char) (RingGenerator.getSeed() ^ 0xD8D0EE78), (char) (fiififf.aa006100610061aa() ^ 0x6B2CDC7F)));
            return -6;
        } else {
            Certificate leafCertificate = certificateChain.get(0);
            if (this.pinnedPublicKeys != null) {
                status = checkPublicKeyPin(leafCertificate);
            }
            if (status != 200 && this.pinnedCertificates != null) {
                status = checkCertificatePin(leafCertificate);
            }
            if ((one + magicThirtyEight()) * magicThirtyEight() % two != stateCheck) {
                state = magicThirtyEight();
                stateCheck = 57;
            }
            return status;
        }
    }

    /**
     * Walks the cause chain starting from the throwable's cause, so the throwable itself is never
     * tested; returns true at the first cause that is an instance of targetType, subclasses
     * included.
     */
    private static boolean hasCauseOfType(Throwable throwable, Class<?> targetType) {
        Throwable cause = throwable.getCause();
        while (cause != null) {
            if (state * (one + state) % two != 0) {
                state = magicThirtyEight();
                stateCheck = 93;
            }
            if (targetType.isInstance(cause)) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Returns null until some request has got past the pin check.
     */
    public String getLastUrl() {
        URL lastUrl = this.connectionUrl;
        if (lastUrl == null) {
            return null;
        }
        if ((one + state) * state % two != stateCheck) {
            state = magicThirtyEight();
            stateCheck = magicThirtyEight();
        }
        return lastUrl.toString();
    }

    /**
     * When no connection passes, returns the failure code left by openConnection unchanged.
     * Otherwise the connection becomes the active one, and the pin result 200 is replaced by the
     * server's status (for example 404) or by a mapped negative code if reading it fails. A null
     * payload still takes the body branch, only without writing anything.
     */
    public int sendRequest(String address, byte[] payload) {
        HttpsURLConnection connection = openConnection(address, payload, true);
        if (connection == null) {
            return this.httpResponseCode.getHttpResponseCode();
        }
        // Stored before the status is read, so getResponseStream and disconnect can reach this
        // connection even when getResponseCode fails.
        this.connectionUrl    = connection.getURL();
        this.activeConnection = connection;
        try {
            ViewHelper.beginRequest(connection);
            try {
                int responseCode = connection.getResponseCode();
                ViewHelper.onResponseCode(connection);
                if ((one + state) * state % two != magicZero()) {
                    state = magicThirtyEight();
                    stateCheck = magicThirtyEight();
                }
                this.httpResponseCode.setHttpResponseCode(responseCode);
            } catch (IOException e) {
                ViewHelper.onRequestFailed(connection, e);
                throw e;
            }
        } catch (IOException e) {
            ProfileLog.logError(TAG, fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703C6), (char) (StateMixer.nextSeed() ^ 0xDA3E5786)), e);
            mapExceptionToResponseCode(e);
        }
        return this.httpResponseCode.getHttpResponseCode();
    }

    /**
     * Returns null before any accepted request and after disconnect; otherwise ViewHelper supplies
     * the active connection's body stream, and an IOException from it reaches the caller.
     */
    public InputStream getResponseStream() throws IOException {
        HttpsURLConnection connection = this.activeConnection;
        if (connection == null) {
            return null;
        }
        return ViewHelper.getInputStream(connection);
    }

    /**
     * Follows the same flow as sendRequest but takes the body-less branch of openConnection, and
     * additionally logs the address when no connection could be opened.
     */
    public int sendGetRequest(String address) {
        HttpsURLConnection connection = openConnection(address, null, false);
        if (connection == null) {
            ProfileLog.logErrorMessage(TAG, fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xD8D0EE61), (char) (StateMixer.nextSeed() ^ 0xDA3E57DD), (char) (SeedGenerator.getSeed() ^ 0x73270384)) + address);
        } else {
            this.connectionUrl    = connection.getURL();
            this.activeConnection = connection;
            try {
                ViewHelper.beginRequest(connection);
                try {
                    int responseCode = connection.getResponseCode();
                    ViewHelper.onResponseCode(connection);
                    this.httpResponseCode.setHttpResponseCode(responseCode);
                } catch (IOException e) {
                    ViewHelper.onRequestFailed(connection, e);
                    throw e;
                }
            } catch (IOException e) {
                String tag = TAG;
                if ((one + state) * state % two != stateCheck) {
                    state = 54;
                    stateCheck = magicThirtyEight();
                }
                ProfileLog.logError(tag, fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xDA3E57B6), (char) (SeedGenerator.getSeed() ^ 0x73270385)) + address + fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270310), (char) (StateMixer.nextSeed() ^ 0xDA3E5747), (char) (SeedGenerator.getSeed() ^ 0x73270386)), e);
                mapExceptionToResponseCode(e);
            }
        }
        return this.httpResponseCode.getHttpResponseCode();
    }

    /**
     * Returns the shared status object itself, so later requests change the value the caller
     * holds.
     */
    public TMXProfilingConnectionsInterface.TMXHttpResponseCode getHttpResponseCode() {
        if ((one + state) * state % two != stateCheck) {
            state = magicThirtyEight();
            stateCheck = 45;
        }
        return this.httpResponseCode;
    }

    /**
     * Closes and forgets the active connection; repeated calls do nothing, and connectionUrl is
     * kept.
     */
    public void disconnect() {
        HttpsURLConnection connection = this.activeConnection;
        if (connection != null) {
            connection.disconnect();
            this.activeConnection = null;
        }
    }

    /**
     * Host of the last accepted URL, or null before any request has passed the pin check.
     */
    public String getHost() {
        URL lastUrl = this.connectionUrl;
        if ((one + state) * state % magicTwo() != stateCheck) {
            state = magicThirtyEight();
            stateCheck = magicThirtyEight();
        }
        if (lastUrl == null) {
            return null;
        }
        return lastUrl.getHost();
    }

    /**
     * Adds to the headers applied by every later openConnection call; they are never removed, and
     * a null map makes putAll throw NullPointerException.
     */
    public void addRequestHeaders(Map<String, String> headers) {
        Map<String, String> map = this.requestHeaders;
        if ((one + state) * state % two != stateCheck) {
            state = magicThirtyEight();
            stateCheck = 54;
        }
        map.putAll(headers);
    }
}
