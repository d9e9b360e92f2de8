package com.dalsalio.TrustDefender;

/**
 * How a profiling run ended.
 */
public enum TMXStatusCode {
    NOT_SENT("the profile was not sent: this build reaches no profiling server"),
    NOT_INITIALISED("profiling was started before init");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
