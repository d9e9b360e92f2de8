package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SdkEventType {
    String SDK_DETECTION = "sdk_detection";
    String EMPTY = "";
    String AUTH = "auth";
    String LOCALIZED_EVENT = "localized_event";
    String PING = "ping";
    String INIT_SDK = "init_sdk";
    String FOREGROUND = "foreground";
    String POV_EVENT = "pov_event";
    String IRREGULARITY_BITMAP = "irregularity_bitmap";
}
