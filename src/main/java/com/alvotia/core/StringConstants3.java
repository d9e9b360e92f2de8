package com.alvotia.core;

// Obfuscated string constants, decoded when the class is initialized.
public final class StringConstants3 {

    /**
     * Each field here is assigned by a method call rather than by a literal, so Java does not
     * treat it as a compile-time constant. Callers read the value at run time instead of having it
     * copied into their own class files, and the field cannot be used as a switch case label. The
     * first read of any field in this class initializes the class, which runs every decryptDefault
     * call in the file once, from top to bottom.
     */
    public static final String appOpenInterval = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Each field passes its own freshly created array, so no array is shared between two
     * decryptDefault calls. Whatever one call does with its argument cannot affect the input of
     * another.
     */
    public static final String sessionChangeTrigger = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant003 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant004 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant005 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * If decryptDefault throws for this or any other field, class initialization fails with
     * ExceptionInInitializerError. Every later access to any field of this class then fails with
     * NoClassDefFoundError, not just access to the field whose decoding failed.
     */
    public static final String SYNC_INTERVAL_MS = StringDecryptor.decryptDefault(new byte[]{});


    public static final String SYNC_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String INIT_FAILURE_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant009 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant010 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant011 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant012 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant013 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant014 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant015 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant016 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant017 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant018 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant019 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant020 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant021 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String ANR_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant023 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant024 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant025 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant026 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant027 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant028 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant029 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant030 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant031 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant032 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant033 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant034 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant035 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant036 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant037 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant038 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant039 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant040 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant041 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant042 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant043 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant044 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant045 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Values are fixed once class initialization finishes and cannot be reassigned, because every
     * field is static final. Any change to a value has to be made in its initializer here, and it
     * takes effect only in a new class loader or process.
     */
    public static final String NATIVE_CRASH_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant047 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant048 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant049 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant050 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant051 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant052 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant053 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant054 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant055 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant056 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant057 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant058 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant059 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant060 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant061 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant062 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant063 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant064 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String CRASH_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String LOW_MEMORY_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String RESOURCE_USAGE_REPORT_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant068 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant069 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant070 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant071 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant072 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant073 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant074 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant075 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant076 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant077 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant078 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant079 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant080 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant081 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant082 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Readers should reference these fields by name rather than by position. The names follow no
     * single pattern (camelCase, upper snake case and numbered names all appear), and the
     * numbering does not always follow the field's place in the file.
     */
    public static final String jobSchedulerEnabledKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String localizationDelayKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String idleDelayKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String scanIntervalKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String scanEnabledKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String POV_EVENT_DELAY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String GEOFENCE_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String DWELL_GEOFENCE_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant091 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant092 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant093 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant094 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String VISIT_GEOFENCE_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String DWELL_DURATION = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant097 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String GEOFENCE_EXPIRATION = StringDecryptor.decryptDefault(new byte[]{});


    public static final String GEOFENCE_TTL = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant100 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String GEOFENCE_RADIUS = StringDecryptor.decryptDefault(new byte[]{});


    public static final String GEOFENCE_MAX_RADIUS = StringDecryptor.decryptDefault(new byte[]{});


    public static final String deviceDataRequestIntervalKey = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant104 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant105 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant106 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant107 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant108 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant109 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant110 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant111 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String ALVOTIA_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant113 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant114 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant115 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant116 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant117 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant118 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant119 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant120 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant121 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant122 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant123 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant124 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant125 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant126 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant127 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant128 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant129 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Nothing in this class checks that two fields decode to different values. Code that uses
     * several of these strings as keys in one map or store cannot assume they are distinct.
     */
    public static final String FINGERPRINT_THRESHOLD_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant131 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String PIPELINE_THRESHOLD_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String STATE_THRESHOLD_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant134 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant135 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant136 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant137 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant138 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant139 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant140 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant141 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant142 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String MAX_SIZE_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheTtl = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheChunkBytes = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant146 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant147 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheBatchSize = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant149 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheUploadEnabled = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheRetryEnabled = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheMinBytes = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheDebugMode = StringDecryptor.decryptDefault(new byte[]{});


    public static final String longCacheVerbose = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * This field and ACTIVITY_TRANSITIONS_ENABLED further down are separate fields with separate
     * initializers. Changing the array passed here leaves the other field's value unchanged.
     */
    public static final String activityTransitionsEnabled = StringDecryptor.decryptDefault(new byte[]{});


    public static final String activityTransitionsTimeout = StringDecryptor.decryptDefault(new byte[]{});


    public static final String drmIdEnabled = StringDecryptor.decryptDefault(new byte[]{});


    public static final String ACTIVITY_BASED_REQUESTS_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String DEFAULT_PAIRS_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String EXTENDED_PAIRS_KEY = StringDecryptor.decryptDefault(new byte[]{});


    public static final String ACTIVITY_TRANSITIONS_ENABLED = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant162 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant163 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant164 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant165 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant166 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant167 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant168 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant169 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Time-like names such as this one still hold a String, not a number. Any caller that needs a
     * numeric interval must parse or otherwise convert the value itself.
     */
    public static final String SESSION_HEARTBEAT_INTERVAL_MILLISECONDS = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant171 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant172 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant173 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant174 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant175 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant176 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant177 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant178 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant179 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant180 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant181 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant182 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant183 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant184 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant185 = StringDecryptor.decryptDefault(new byte[]{});


    public static final String stringConstant186 = StringDecryptor.decryptDefault(new byte[]{});


    /**
     * Fields are assigned in textual order, and this is the last one, so class initialization
     * completes only after this call returns. If decryptDefault or anything it calls reads a field
     * of this class while initialization is still running, it sees null for every field not yet
     * assigned.
     */
    public static final String stringConstant187 = StringDecryptor.decryptDefault(new byte[]{});

}
