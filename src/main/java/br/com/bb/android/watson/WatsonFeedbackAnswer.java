package br.com.bb.android.watson;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An answer that asks the user to rate it; it carries the reply to show (written and spoken) for
 * a yes and for a no.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatsonFeedbackAnswer extends WatsonAnswerFromServer {

    public static final String TYPE = "feedback";

    @JsonProperty("yesAnswerWritten")
    private String mYesAnswerWritten;

    @JsonProperty("yesAnswerSpoken")
    private String mYesAnswerSpoken;

    @JsonProperty("noAnswerWritten")
    private String mNoAnswerWritten;

    @JsonProperty("noAnswerSpoken")
    private String mNoAnswerSpoken;

    public WatsonFeedbackAnswer() {
    }

    public WatsonFeedbackAnswer(Parcel in) {
        super(in);
    }

    public String getYesAnswerWritten() {
        return mYesAnswerWritten;
    }

    public String getYesAnswerSpoken() {
        return mYesAnswerSpoken;
    }

    public String getNoAnswerWritten() {
        return mNoAnswerWritten;
    }

    public String getNoAnswerSpoken() {
        return mNoAnswerSpoken;
    }
}
