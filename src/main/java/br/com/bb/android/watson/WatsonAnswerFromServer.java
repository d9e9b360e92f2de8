package br.com.bb.android.watson;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An answer of the assistant: a message that may redirect to its action by itself after a
 * countdown, and may bring a group of relevant answers or of relevant documents to offer instead.
 * Answers of type "feedback" are read as {@link WatsonFeedbackAnswer}.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = WatsonAnswerFromServer.class)
@JsonSubTypes({@JsonSubTypes.Type(value = WatsonFeedbackAnswer.class, name = WatsonFeedbackAnswer.TYPE)})
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatsonAnswerFromServer extends WatsonMessageItemFromServer {

    @JsonProperty("automaticRedirect")
    private boolean mAutomaticRedirect;

    @JsonProperty("relevantAnswer")
    private WatsonRelevantAnswerGroup mWatsonRelevantAnswer;

    @JsonProperty("relevantDocuments")
    private WatsonRelevantAnswerGroup mWatsonRelevantDocuments;

    public WatsonAnswerFromServer() {
    }

    public WatsonAnswerFromServer(Parcel in) {
        super(in);
    }

    public WatsonAnswerFromServer(String text) {
        super(text);
    }

    public boolean automaticRedirect() {
        return mAutomaticRedirect;
    }

    public void setAutomaticRedirect(boolean automaticRedirect) {
        mAutomaticRedirect = automaticRedirect;
    }

    public WatsonRelevantAnswerGroup getWatsonRelevantAnswer() {
        return mWatsonRelevantAnswer;
    }

    public void setWatsonRelevantAnswer(WatsonRelevantAnswerGroup watsonRelevantAnswer) {
        mWatsonRelevantAnswer = watsonRelevantAnswer;
    }

    public WatsonRelevantAnswerGroup getWatsonRelevantDocuments() {
        return mWatsonRelevantDocuments;
    }

    public void setWatsonRelevantDocuments(WatsonRelevantAnswerGroup watsonRelevantDocuments) {
        mWatsonRelevantDocuments = watsonRelevantDocuments;
    }
}
