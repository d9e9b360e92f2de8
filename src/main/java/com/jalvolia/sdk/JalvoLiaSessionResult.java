package com.jalvolia.sdk;

/**
 * The outcome of a capture session and, on success, the scan and audit images (Base64).
 */
public class JalvoLiaSessionResult {

    private final JalvoLiaSessionStatus status;
    private final String sessionId;
    private final String faceScanBase64;
    private final String[] auditTrailCompressedBase64;
    private final String[] lowQualityAuditTrailCompressedBase64;

    JalvoLiaSessionResult(JalvoLiaSessionStatus status, String sessionId, String faceScanBase64,
                          String[] auditTrailCompressedBase64, String[] lowQualityAuditTrailCompressedBase64) {
        this.status = status;
        this.sessionId = sessionId;
        this.faceScanBase64 = faceScanBase64;
        this.auditTrailCompressedBase64 = auditTrailCompressedBase64;
        this.lowQualityAuditTrailCompressedBase64 = lowQualityAuditTrailCompressedBase64;
    }

    public JalvoLiaSessionStatus getStatus() {
        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFaceScanBase64() {
        return faceScanBase64;
    }

    public String[] getAuditTrailCompressedBase64() {
        return auditTrailCompressedBase64;
    }

    public String[] getLowQualityAuditTrailCompressedBase64() {
        return lowQualityAuditTrailCompressedBase64;
    }
}
