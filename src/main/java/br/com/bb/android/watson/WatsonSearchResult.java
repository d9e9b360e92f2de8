/*
 * One search result mapped by Jackson from the keys "actionCode", "desc", "title" and "action";
 * there are no setters, so values come only from deserialization and stay null when a key is
 * absent.
 */
package br.com.bb.android.watson;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WatsonSearchResult implements Serializable {
    @JsonProperty("actionCode")
    private String mActionCode;
    @JsonProperty("desc")
    private String mDescription;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("action")
    private String mAction;

    public String getAction() {
        return mAction;
    }

    public String getActionCode() {
        return mActionCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getTitle() {
        return mTitle;
    }
}
