/*
 * Declares cache operations over rules, tags and a queue, with three integer codes and a marker
 * annotation; implementations supply all behaviour.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface Cache2 {

    /**
     * Source retention means the compiler drops this marker, so nothing can read it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Internal {
    }

    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;

    List<ExpiringKey> getRules();

    void replaceRules(List<String> modules);

    int indexOfTag(EventRecord tag);

    List<EventRecord> getTags();

    List<EventRecord> parseTags(List<String> queries);

    void clearQueue();

    void enqueue(List<String> tags);
}
