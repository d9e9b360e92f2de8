/*
 * Return codes for a bundle download, each outcome paired with a fixed string code from getCode,
 * such as "3" for HASH_ERROR.
 */
package br.com.bb.android.reactnative.service;

public enum DownloadBundleReturnCode {
    SUCCESS("0"),
    DOWNLOAD_ERROR("1"),
    WRITING_ERROR("2"),
    HASH_ERROR("3"),
    INTERRUPTED("4"),
    REQUIRED_FIELD_NOT_FOUND("8"),
    RESET_BUNDLE_ERROR("9"),
    UNKNOWN_ERROR("99");

    private final String code;

    DownloadBundleReturnCode(String returnCode) {
        this.code = returnCode;
    }

    public final String getCode() {
        return code;
    }
}
