/*
 * Holds one broadcast action string and the extra key sent with it.
 */
package com.alvotia.core;

public class IntentActions
{
    public static final String VISIT_EVENT_ACTION = "com.alvotia.core.VISIT_EVENT";
    public static final String PROCESSED_LOCALIZATION_EXTRA = "com.alvotia.core.EXTRAS_PROCESSED_LOCALIZATION_EVENT";
}
