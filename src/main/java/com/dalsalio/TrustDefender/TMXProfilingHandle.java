package com.dalsalio.TrustDefender;

/**
 * A running profile: its session ID, known from the start.
 */
public class TMXProfilingHandle {

    private final String sessionId;

    TMXProfilingHandle(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionID() {
        return sessionId;
    }

    /**
     * The outcome handed to {@link TMXEndNotifier#complete(Result)}.
     */
    public static class Result {

        private final String sessionId;
        private final TMXStatusCode status;

        Result(String sessionId, TMXStatusCode status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
