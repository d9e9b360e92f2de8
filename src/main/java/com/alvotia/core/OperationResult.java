package com.alvotia.core;

import androidx.annotation.NonNull;

public class OperationResult implements Marker2 {

    private final String message;
    private final Throwable error;
    private final Long endTime;
    private final Long startTime;
    private final String status;

    private OperationResult(OperationResultBuilder b) {
        this.message = OperationResultBuilder.getMessage(b);
        this.error = OperationResultBuilder.getError(b);
        this.endTime = OperationResultBuilder.getEndTime(b);
        this.startTime = OperationResultBuilder.getStartTime(b);
        this.status = OperationResultBuilder.getStatus(b);
    }

    public static OperationResult empty() {
        return builder()
                .setMessage("none")
                .build();
    }

    public static OperationResult ofError(Throwable error) {
        return builder().setMessage("error").setError(error).build();
    }

    public String getMessage() {
        return message;
    }

    public Throwable getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperationResult c = (OperationResult) o;

        if (message != null ? !message.equals(c.message) : c.message != null) return false;
        if (endTime != null ? !endTime.equals(c.endTime) : c.endTime != null) return false;
        if (startTime != null ? !startTime.equals(c.startTime) : c.startTime != null) return false;
        if (status != null ? !status.equals(c.status) : c.status != null) return false;
        return error != null ? error.equals(c.error) : c.error == null;

    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    public Long getStartTime() {
        return startTime;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Long getEndTime() {
        return endTime;
    }

    public static OperationResultBuilder builder() {
        return new OperationResultBuilder();
    }

    public static class OperationResultBuilder {
        private Long startTime;
        private Long endTime;
        private String message;
        private String status;
        private Throwable error;

        private OperationResultBuilder() {
        }

        public OperationResultBuilder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public OperationResultBuilder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public OperationResultBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public OperationResultBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public OperationResultBuilder setError(Throwable error) {
            this.error = error;
            return this;
        }

        public OperationResult build() {
            return new OperationResult(this);
        }

        public static Long getStartTime(OperationResultBuilder b) {
            return b.startTime;
        }

        public static Long getEndTime(OperationResultBuilder b) {
            return b.endTime;
        }

        public static String getMessage(OperationResultBuilder b) {
            return b.message;
        }

        public static String getStatus(OperationResultBuilder b) {
            return b.status;
        }

        public static Throwable getError(OperationResultBuilder b) {
            return b.error;
        }
    }
}
