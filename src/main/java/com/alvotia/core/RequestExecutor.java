/*
 * executeAsync wraps a request in a CancellableTask and hands runRequest to a RetryingTask. It
 * passes the parsed result or a mapped AlvotiaException to the callback only when task.tryFinish
 * succeeds. executeRequest does the synchronous work: it refreshes the auth cache and recurses
 * when the session token is empty or the response is unauthorized, builds the HTTP job, parses
 * successful bodies, and reports an HttpRequestOutcome through onProgress.
 */
package com.alvotia.core;

import android.net.NetworkInfo;
import android.os.SystemClock;

import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Runs BaseRequest instances on the background pool, retries after a cache refresh, and turns
 * every failure into an AlvotiaException.
 */
public final class RequestExecutor {
    public static AlvotiaException mapError(Throwable error) {
        return mapToError(error);
    }

    /**
     * Order matters: timeout-like errors are checked before the AlvotiaException pass-through,
     * and an ExecutionException is unwrapped to its cause, falling back to itself when the cause
     * is null.
     */
    private static AlvotiaException mapToError(Throwable error) {
        if (error instanceof RejectedExecutionException) {
            return new AlvotiaException("Communication ThreadPool rejected request", error);
        }
        // All three timeout-like types map to CoreException2 with a fixed message, and the
        // original throwable is not attached.
        if ((error instanceof TimeoutException) | (error instanceof InterruptedException) | error instanceof SocketTimeoutException) {
            return new CoreException2("Request reached timeout");
        }
        if (error instanceof AlvotiaException) {
            return (AlvotiaException) error;
        }
        if (error instanceof ExecutionException) {
            Throwable cause = error.getCause() != null ? error.getCause() : error;
            if (cause instanceof AlvotiaException) {
                return (AlvotiaException) cause;
            }
            // A cause that is not an AlvotiaException is wrapped itself, not the
            // ExecutionException around it.
            return new AlvotiaException2(cause);
        }
        return new AlvotiaException2(error);
    }

    public static <T> CancellableTask<T> executeAsync(BaseRequest<T> request, final AsyncResultCallback<T> callback) {
        // The same task carries the request and is returned, so the caller holds it while the
        // RetryingTask runs.
        final CancellableTask<T> task = new CancellableTask<>(request);
        task.setListener(RetryingTask.newBuilder().setExecutor(ExecutorPools.getBackgroundPool()).addStep(new VoidCallable<T>() {
            public T compute() throws Exception {
                return (T) RequestExecutor.runRequest(task);
            }
        }).setSuccessStep(new ResultConsumer<T>() {
            public void onResult(T result) {
                // Delivery is gated on tryFinish; a null callback still lets tryFinish run but
                // reports nothing.
                if (task.tryFinish() && callback != null) {
                    callback.onSuccess(result);
                }
            }
        }).setFailureStep(new ErrorHandler() {
            public void onError(Throwable error) {
                // The error is mapped before tryFinish, so the callback always receives an
                // AlvotiaException whatever the step threw.
                AlvotiaException ie = RequestExecutor.mapError(error);
                if (task.tryFinish() && callback != null) {
                    callback.onFailure(ie);
                }
            }
        }).setDelayMs(0L).startTask());
        return task;
    }

    /**
     * Takes a raw CancellableTask so the generic step can call it; the anonymous step casts the
     * Object result back to T.
     */
    public static Object runRequest(CancellableTask task) throws AlvotiaException {
        return executeRequest(task);
    }

    private static <T> T executeRequest(CancellableTask<T> task) throws AlvotiaException {
        try {
            // Each recursive call takes its own start time, and only the innermost call builds the
            // outcome, so the reported duration covers just the final attempt.
            long startTime = SystemClock.elapsedRealtime();
            task.markRunning();
            AbstractResponseHandler<T> handler = ((BaseRequest) task.getCallable()).getCacheEntry();
            // When the request may run and has a session whose token is null or empty, the cache
            // is refreshed and the whole method restarts; a null session skips this.
            if (((BaseRequest) task.getCallable()).canRun()) {
                AuthSession session = ((BaseRequest) task.getCallable()).getCacheEntry().getType();
                if (session != null && Preconditions.isNullOrEmpty(session.getSessionToken())) {
                    refreshCache(handler, task);
                    return executeRequest(task);
                }
            }
            ApiRequest payload = ((BaseRequest) task.getCallable()).execute();
            // Skipped when the request has no cache entry.
            if (handler != null) {
                handler.handleFailure(payload);
            }
            // Stores the job built from the payload, callback and headers on the task, so getJob
            // can read the response and release the connection.
            task.setJob(ObjectFactory.create(payload, ((BaseRequest) task.getCallable()).getCallback(), ((BaseRequest) task.getCallable()).getHeaders()));
            HttpResponse response = task.getJob().getResponse();
            // Only retries while the request still reports canRun, which keeps repeated
            // unauthorized responses from recursing without end.
            if (response.isUnauthorized() && handler != null && ((BaseRequest) task.getCallable()).canRun()) {
                refreshCache(handler, task);
                return executeRequest(task);
            }
            Object resultBody = null;
            if (response.isSuccessful()) {
                // A parse failure releases the connection and records an AlvotiaException2 on the
                // response, leaving resultBody null.
                try {
                    resultBody = ((BaseRequest) task.getCallable()).parse(response.getBody());
                } catch (Throwable parseError) {
                    task.getJob().releaseConnection();
                    response.setError(new AlvotiaException2(parseError));
                }
            }
            long duration = SystemClock.elapsedRealtime() - startTime;
            NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo2(ContextHolder.getAppContext());
            // The duration goes in through setSessionId, and the outcome is reported even for
            // unsuccessful responses, before their error is thrown.
            HttpRequestOutcome event = new HttpRequestOutcome.Builder2().setPayload(payload).setNetwork(response).setSessionId(Long.valueOf(duration)).setTimestamp(System.currentTimeMillis()).setAppInfo(new NetworkState(networkInfo)).build();
            ((BaseRequest) task.getCallable()).onProgress(event);
            if (!response.isSuccessful()) {
                throw response.getError();
            }
            return (T) resultBody;
        } catch (AlvotiaException e) {
            throw e;
        } catch (Throwable e) {
            throw new AlvotiaException2(e);
        }
    }

    /**
     * Runs the handler as its own request with the original callback, then disables the original
     * request and passes the result to handleResult. A failure in the nested request propagates
     * before disable is reached.
     */
    private static <T> void refreshCache(AbstractResponseHandler<T> handler, CancellableTask<?> task) throws AlvotiaException {
        handler.setCallback(((BaseRequest) task.getCallable()).getCallback());
        Object result = executeRequest(new CancellableTask(handler));
        ((BaseRequest) task.getCallable()).disable();
        handler.handleResult((T) result);
    }

    private RequestExecutor() {
    }
}
