package com.jalvolia.sdk;

/**
 * Watermark shown on the capture screens.
 */
public enum JalvoLiaSecurityWatermarkImage {
    JALVOLIA
}
