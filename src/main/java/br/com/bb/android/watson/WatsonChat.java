package br.com.bb.android.watson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply of the assistant conversation service: the question it answers and its answers, in
 * order.
 */
@JsonRootName("SaidaConversa")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatsonChat {

    @JsonProperty("input")
    private String mInput;

    @JsonProperty("listAnswer")
    private List<WatsonAnswerFromServer> mAnswers;

    public String getInput() {
        return mInput;
    }

    public void setInput(String input) {
        mInput = input;
    }

    /**
     * Never null.
     */
    public List<WatsonAnswerFromServer> getAnswers() {
        if (mAnswers == null) {
            mAnswers = new ArrayList<>();
        }
        return mAnswers;
    }

    public void setAnswers(List<WatsonAnswerFromServer> answers) {
        mAnswers = answers;
    }
}
