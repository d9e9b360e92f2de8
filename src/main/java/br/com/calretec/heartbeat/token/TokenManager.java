/*
 * Public entry point for OTP token work. Each asynchronous method first checks that the stored
 * configuration holds valid OTP params and otherwise fails synchronously with code 100 on the
 * calling thread. checkToken, dismiss, authorize and requestAuthorization then run a heartbeat and
 * build their server tasks from the report it returns, while requestToken generates at once and
 * leaves retries and refreshes to TokenFetchCallback. Task results are posted to the main looper
 * before they reach the caller; verifyToken instead answers synchronously.
 */
package br.com.calretec.heartbeat.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.otp.OtpState;
import br.com.calretec.otp.TotpGenerator;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.storage.ReportData;
import br.com.calretec.heartbeattasks.ServerTimeSyncTask;
import br.com.calretec.util.DateUtils;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.IdentifierLookupImpl;

import java.util.Calendar;

/**
 * Built-in token authorization manager.
 */
public class TokenManager implements NotifyTask.NotifyCallback, SeedUploadTask.SyncCallback {

    /**
     * Set by requestAuthorization and read when NotifyTask reports back through onNotifySuccess or
     * onNotifyFailure. A later call replaces it, so only the most recent caller is notified.
     */
    private Token.RequestAuthorizationCallback requestCallback;
    /**
     * Set by authorize and read by onUploadFailure. A later authorize call replaces it.
     */
    private Token.AuthorizeCallback authorizeCallback;

    /**
     * Runs when the NotifyTask started by requestAuthorization succeeds. requestCallback is read
     * when the posted Runnable runs on the main thread, not when it is posted, so a
     * requestAuthorization call made in between receives this result.
     */
    @Override
    public void onNotifySuccess() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable success = new Runnable() {
            @Override
            public void run() {
                requestCallback.onSuccess();
            }
        };

        mainHandler.post(success);
    }

    @Override
    public void onUploadSuccess() {
        // Posts success to authorizeCallback on the main thread; the field is read when the
        // Runnable runs, so it is whichever callback authorize stored last.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable success = new Runnable() {
            @Override
            public void run() {
                authorizeCallback.onSuccess();
            }
        };

        mainHandler.post(success);
    }

    @Override
    public void onUploadFailure(final int code) {
        // Same as onUploadSuccess but forwards the error code, which is final so the anonymous
        // Runnable can capture it.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable failure = new Runnable() {
            @Override
            public void run() {
                authorizeCallback.onFailure(code);
            }
        };

        mainHandler.post(failure);
    }

    @Override
    public void onNotifyFailure(final int code) {
        // Mirror of onNotifySuccess for NotifyTask failures, passing the failure code to
        // requestCallback on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable failure = new Runnable() {
            @Override
            public void run() {
                requestCallback.onFailure(code);
            }
        };

        mainHandler.post(failure);
    }

    /**
     * Runs the token verification after a heartbeat.
     *
     * @param context Application context
     * @param report       Report instance with configuration and user-specific data
     * @param callback       Callback for handling success/failure results
     */
    public void checkToken(final Context context, final ReportData report, final Token.CheckTokenCallback callback) {
        // Code 100 means the stored OTP params are missing, invalid or unreadable; it is delivered
        // synchronously on the calling thread, unlike the posted task results, and no heartbeat is
        // sent.
        if (isTokenInvalid(context)) {
            callback.onFailure(100);
            return;
        }

        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, report);

        // The onResult parameter shadows the method's report, so every task below is built from
        // the report the heartbeat returns.
        heartbeatTask.setCallback(new HeartbeatTask.ResultCallback2() {
            @Override
            public void onResult(ReportData report) {
                // Collaborators are created fresh for each heartbeat result, so nothing is shared
                // between calls or with other TokenManager methods.
                HttpHelper httpClient = new HttpHelper();
                HeartbeatStore store = HeartbeatStoreFactory.create(context);
                MidCryptImpl crypt = new MidCryptImpl();
                DigestUtils sha1 = new DigestUtils();
                OFDException errorLogger = new OFDException(store);
                IdentifierLookupImpl lookup = new IdentifierLookupImpl();
                TotpGenerator totpGenerator = new TotpGenerator();
                Identificator identifier = IdentificatorFactory.createIdentificator(context);
                HeartbeatPrefs prefs = new HeartbeatPrefs(context, crypt, identifier, sha1, errorLogger);

                SeedFetchTask seedFetchTask = new SeedFetchTask(TaskExecutor.getInstance(), store, httpClient, report, crypt, errorLogger, lookup);
                ServerTimeSyncTask serverTimeSyncTask = new ServerTimeSyncTask(TaskExecutor.getInstance(), store, prefs, httpClient, errorLogger);
                SubmitTokenTask submitTokenTask = new SubmitTokenTask(TaskExecutor.getInstance(), report, httpClient, store, prefs, totpGenerator, crypt, errorLogger, lookup);
                // VerifyTask is handed the seed fetch, time sync and submit tasks unexecuted; only
                // verifyTask.execute is called here, so whether and when the other three run
                // depends on VerifyTask.
                VerifyTask verifyTask = new VerifyTask(TaskExecutor.getInstance(), report, store, crypt, seedFetchTask, serverTimeSyncTask, submitTokenTask, errorLogger, lookup);

                verifyTask.setCallback(new VerifyTask.VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        // Posting to the main looper makes the caller's callback run on the main
                        // thread whichever thread VerifyTask reports from.
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable success = new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        };

                        mainHandler.post(success);
                    }

                    @Override
                    public void onFailure(final int code) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable failure = new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(code);
                            }
                        };

                        mainHandler.post(failure);
                    }
                });

                verifyTask.execute();
            }
        });

        // The callback is attached before execute so it is in place when the heartbeat reports.
        heartbeatTask.execute();
    }

    /**
     * Runs the seed delete task after a heartbeat.
     *
     * @param context Application context
     * @param report       Report instance with configuration and user-specific data
     * @param callback       Callback for handling success/failure results
     */
    public void dismiss(final Context context, final ReportData report, final Token.DismissCallback callback) {
        // Same synchronous code 100 check as checkToken; no heartbeat or delete request is sent
        // when it fails.
        if (isTokenInvalid(context)) {
            callback.onFailure(100);
            return;
        }

        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, report);

        heartbeatTask.setCallback(new HeartbeatTask.ResultCallback2() {
            @Override
            public void onResult(ReportData report) {
                HttpHelper httpClient = new HttpHelper();
                HeartbeatStore store = HeartbeatStoreFactory.create(context);
                MidCryptImpl crypt = new MidCryptImpl();
                OFDException errorLogger = new OFDException(store);
                IdentifierLookupImpl lookup = new IdentifierLookupImpl();
                // Only the seed delete request follows the heartbeat; its success, or its failure
                // code unchanged, is posted to the caller on the main thread.
                SeedDeleteTask seedDeleteTask = new SeedDeleteTask(TaskExecutor.getInstance(), report, httpClient, store, crypt, errorLogger, lookup);

                seedDeleteTask.setCallback(new SeedDeleteTask.DeleteCallback() {

                    @Override
                    public void onSuccess() {
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable success = new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        };

                        mainHandler.post(success);
                    }

                    @Override
                    public void onFailure(final int code) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable failure = new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(code);
                            }
                        };

                        mainHandler.post(failure);
                    }
                });

                seedDeleteTask.execute();
            }
        });

        heartbeatTask.execute();
    }

    /**
     * Generates a token. On failure the seed is fetched again before retrying; on success a refresh
     * is started once the configured tolerance has passed.
     *
     * @param context Application context
     * @param report       Report instance with configuration and user-specific data
     * @param callback       Callback for handling success/failure results
     */
    public void requestToken(final Context context, final ReportData report, final Token.TokenCallback callback) {
        // Same synchronous code 100 check as the other entry points.
        if (isTokenInvalid(context)) {
            callback.onFailure(100);
            return;
        }

        // Unlike the other entry points, no heartbeat runs before generation; TokenFetchCallback
        // sends one later, either for the retry after a failure or for the refresh after a
        // success.
        final HeartbeatStore store = HeartbeatStoreFactory.create(context);
        final MidCryptImpl crypt = new MidCryptImpl();
        final OFDException errorLogger = new OFDException(store);
        final HttpHelper httpClient = new HttpHelper();
        final IdentifierLookupImpl lookup = new IdentifierLookupImpl();

        Identificator identificatorFactory = IdentificatorFactory.createIdentificator(context);

        // prefs is passed where TokenGenerateTask and TokenFetchCallback take their EtagStore, so
        // the last-modified time checked for the refresh is read from it; it gets its own
        // MidCryptImpl, separate from crypt.
        HeartbeatPrefs prefs = new HeartbeatPrefs(context, new MidCryptImpl(), identificatorFactory, new DigestUtils(), errorLogger);
        final TotpGenerator totpGenerator = new TotpGenerator();

        TokenGenerateTask generateTask = new TokenGenerateTask(TaskExecutor.getInstance(), report, store, prefs, crypt, totpGenerator, errorLogger, lookup);

        // TokenFetchCallback keeps every collaborator built here, so the retry and refresh chains
        // reuse the same store, prefs, crypto and HTTP helper instead of creating new ones.
        TokenGenerateTask.GenerateCallback generateCallback = new TokenFetchCallback(this, callback, store, prefs, context, report, httpClient, totpGenerator, crypt, errorLogger, lookup);

        generateTask.setCallback(generateCallback);

        generateTask.execute();
    }

    /**
     * Authorizes access based on the provided authorization code.
     *
     * @param context Application context
     * @param report       Report instance with configuration and user-specific data
     * @param code   User-provided authorization code
     * @param callback       Callback for handling success/failure results
     */
    public void authorize(final Context context, final ReportData report, String code, final Token.AuthorizeCallback callback) {
        // Same code 100 check; the callback is stored only after it passes.
        if (isTokenInvalid(context)) {
            callback.onFailure(100);
            return;
        }

        this.authorizeCallback = callback;

        // Both values are written into the caller's report before createHeartbeat, so the report
        // handed to it already holds them, and they stay on that report object after the call.
        report.putUserParam("6", "TK_AU");
        report.putUserParam("CODE", code);

        // The heartbeat result starts the seed upload, and only a successful upload starts the
        // token submit; the caller hears from the submit or from a failed upload.
        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, report);

        heartbeatTask.setCallback(new HeartbeatTask.ResultCallback2() {
            @Override
            public void onResult(final ReportData report) {
                HttpHelper httpClient = new HttpHelper();
                HeartbeatStore store = HeartbeatStoreFactory.create(context);
                MidCryptImpl crypt = new MidCryptImpl();
                OFDException errorLogger = new OFDException(store);
                IdentifierLookupImpl lookup = new IdentifierLookupImpl();
                TotpGenerator totpGenerator = new TotpGenerator();
                Identificator identificatorFactory = IdentificatorFactory.createIdentificator(context);
                HeartbeatPrefs prefs = new HeartbeatPrefs(context, new MidCryptImpl(), identificatorFactory, new DigestUtils(), errorLogger);

                final SeedUploadTask uploadTask = new SeedUploadTask(TaskExecutor.getInstance(), report, httpClient, store, crypt, errorLogger, lookup);
                final HttpHelper httpRef = httpClient;
                final HeartbeatStore storeRef = store;

                uploadTask.setCallback(new SeedUploadTask.SyncCallback() {
                    @Override
                    public void onUploadSuccess() {

                        // The submit uses the report returned by the heartbeat, the final onResult
                        // parameter, not the report originally passed to authorize.
                        SubmitTokenTask submitTokenTask = new SubmitTokenTask(TaskExecutor.getInstance(), report, httpRef, storeRef, prefs, totpGenerator, crypt, errorLogger, lookup);

                        submitTokenTask.setCallback(new SubmitTokenTask.SubmitCallback() {

                            @Override
                            public void onSuccess() {
                                Handler mainHandler = new Handler(Looper.getMainLooper());

                                Runnable success = new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess();
                                    }
                                };

                                mainHandler.post(success);
                            }

                            @Override
                            public void onFailure(final int code) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());

                                Runnable failure = new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(code);
                                    }
                                };

                                mainHandler.post(failure);
                            }
                        });

                        submitTokenTask.execute();
                    }

                    // Like the other paths, this failure is posted to the main looper.
                    @Override
                    public void onUploadFailure(final int code) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable failure = new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(code);
                            }
                        };

                        mainHandler.post(failure);
                    }
                });

                uploadTask.execute();
            }
        });

        heartbeatTask.execute();
    }

    /**
     * Requests authorization from the server for a specific resource.
     *
     * @param context Application context
     * @param report       Report instance with configuration and user-specific data
     * @param info                   Context or details about the authorization request
     * @param callback       Callback for handling success/failure results
     */
    public void requestAuthorization(final Context context, final ReportData report, String info, final Token.RequestAuthorizationCallback callback) {
        // Same code 100 check; on that early return the stored requestCallback is left as it was.
        if (isTokenInvalid(context)) {
            callback.onFailure(100);
            return;
        }

        // Saved so onNotifySuccess and onNotifyFailure can report the NotifyTask result back to this caller.
        this.requestCallback = callback;

        // As in authorize, the marker and the info are written into the caller's report before the
        // heartbeat is created and remain on it afterwards.
        report.putUserParam("6", "TK_RA");
        report.putUserParam("INFO", info);

        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, report);

        heartbeatTask.setCallback(new HeartbeatTask.ResultCallback2() {
            @Override
            public void onResult(ReportData report) {
                HttpHelper httpClient = new HttpHelper();
                HeartbeatStore store = HeartbeatStoreFactory.create(context);
                MidCryptImpl crypt = new MidCryptImpl();
                OFDException errorLogger = new OFDException(store);
                IdentifierLookupImpl lookup = new IdentifierLookupImpl();
                // Only NotifyTask follows the heartbeat, and it gets the report the heartbeat
                // returned.
                NotifyTask notifyTask = new NotifyTask(TaskExecutor.getInstance(), report, httpClient, store, crypt, errorLogger, lookup);

                // This class is the NotifyTask callback, so results arrive through onNotifySuccess and
                // onNotifyFailure.
                notifyTask.setCallback(TokenManager.this);
                notifyTask.execute();
            }
        });

        heartbeatTask.execute();
    }

    // True when lastModified plus the tolerance (in seconds) lies before the current time.
    boolean isWithinTimeWindow(long lastModified, long timeToleranceInSeconds) {
        Calendar expirationTime = Calendar.getInstance();
        DateUtils dateUtils = new DateUtils();

        // The product is computed as long because timeToleranceInSeconds is long. Example:
        // lastModified 5,000 ms and tolerance 30 s give an expiration of 35,000 ms, so the result
        // turns true once the clock passes 35,000 ms.
        expirationTime.setTimeInMillis(lastModified + 1000 * timeToleranceInSeconds);
        return dateUtils.isBeforeNow(expirationTime);
    }

    /**
     * Any exception from creating the store or reading the configuration leaves params null, so
     * the token counts as invalid; only non-null params whose isValid returns true pass.
     */
    private boolean isTokenInvalid(Context context) {
        OtpParams params = null;
        HeartbeatStore store = null;
        try {
            store = HeartbeatStoreFactory.create(context);
            params = store.getConfiguration().getOtpParams();
        } catch (Exception e) {
            // store is still null here if HeartbeatStoreFactory.create itself threw; the error is
            // reported under "079" and the method then returns true.
            new OFDException(store).report(e, "079");
        }
        return params == null || !params.isValid();
    }

    /**
     * Verifies whether an OTP token has been provisioned for the given report.
     *
     * @param context Application context
     * @param report   Report instance with configuration and user-specific data
     * @return {@code true} if a token has been provisioned; {@code false} otherwise
     */
    public boolean verifyToken(Context context, ReportData report) {
        try {
            // Any exception in the lookup or the decryption below is swallowed and the method
            // returns false, so an unreadable secret counts as no token.
            ConfigProvider store = HeartbeatStoreFactory.create(context);

            MidCryptImpl crypt = new MidCryptImpl();
            IdentifierLookupImpl lookup = new IdentifierLookupImpl();

            OtpParams params = store.getConfiguration().getOtpParams();

            // Unlike isTokenInvalid, invalid params simply give false without any error report.
            if (params.isValid()) {
                // The entry is fetched through store.decryptSecret using crypt.hashBytes of the
                // report's user param key bytes, encoded with the platform default charset.
                byte[] entry = store.decryptSecret(crypt.hashBytes(report.getUserParamKey().getBytes()));

                // The entry bytes become a String with the default charset and pass through
                // crypt.decryptText with the OTP issuer; the resulting text is parsed into
                // OtpState.
                String jsonText = crypt.decryptText(new String(entry), params.getIssuer());
                OtpState state = new OtpState(lookup).parse(jsonText);

                // A token counts as provisioned only when the parsed state holds a secret.
                return state.hasSecret();
            }
        } catch (Exception ignored) {

        }

        return false;
    }
}
