package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class HttpRequester implements RequestCallback<byte[]> {
    private static final String TAG = Logger.tagFor(HttpRequester.class);
    private final ServerErrorParser client;
    private final Initializer interceptor; // nullable
    private final RequestInterceptor logger; // nullable
    private final ErrorCallback session;
    private final ThrowingAction executor;

    public static class Builder {
        private Context context;
        private ServerErrorParser queue;
        private Initializer interceptor = null;
        private RequestInterceptor logger;
        private ErrorCallback session;
        private ThrowingAction executor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSession(ErrorCallback session) {
            this.session = session;
            return this;
        }

        public Builder setQueue(ServerErrorParser queue) {
            this.queue = queue;
            return this;
        }

        public Builder setExecutor(ThrowingAction executor) {
            this.executor = executor;
            return this;
        }

        public Builder setInterceptor(Initializer interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setLogger(RequestInterceptor logger) {
            this.logger = logger;
            return this;
        }

        public HttpRequester build() {
            return new HttpRequester(this);
        }
    }

    @Override
    public void handle(final BytePayload payload, final HttpRequest request, final AsyncResultCallback<byte[]> callback, final Map<String, String> extraHeaders) {
        ParsingRequest<byte[]> req = new ParsingRequest<byte[]>(client) {
            @Override
            public ApiRequest execute() {
                ApiRequest baseRequest = new ApiRequest(ContextHolder.getAppContext(), request);

                baseRequest.setBody(payload.getData());
                HashMap<String, String> headers = new HashMap<>();

                if (payload.getMode() == 1 || payload.getMode() == 2) {
                    headers.put("Content-Type", "application/json");
                }

                if (payload.getPriority() == 102) {
                    headers.put("Content-Encoding", "deflate");
                } else if (payload.getPriority() == 101) {
                    headers.putAll(HttpUtils.gzipBinaryHeaders());
                }

                if (extraHeaders != null) {
                    headers.putAll(extraHeaders);
                }

                baseRequest.setHeaders(headers);

                if (logger != null && logger.isEnabled()) {
                    logger.onResult(baseRequest, session);
                }

                return baseRequest;
            }

            @Override
            public void onProgress(HttpRequestOutcome state) {
                if (interceptor != null) {
                    interceptor.initialize(ContextHolder.getAppContext(), state);
                }
            }

            @Override
            public byte[] parse(byte[] response) {
                return response;
            }
        };

        req.setHeaders(executor);
        RequestExecutor.executeAsync(req, new AsyncResultCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(AlvotiaException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @VisibleForTesting
    public HttpRequester(Builder builder) {
        ContextHolder.setAppContext(builder.context);
        client = builder.queue;
        interceptor = builder.interceptor;
        logger = builder.logger;
        session = builder.session;
        executor = builder.executor;
    }
}
