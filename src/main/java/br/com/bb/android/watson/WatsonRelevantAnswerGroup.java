/*
 * Maps a JSON answer group with Jackson: the "infoTextAnswer" string is wrapped into a
 * WatsonMessageItemFromServer by setPreviousAnswer, and "listAnswer" fills the list of relevant
 * answers, which addRelevantAnswer can also extend one item at a time.
 */
package br.com.bb.android.watson;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class WatsonRelevantAnswerGroup {

    private WatsonMessageItemFromServer mPreviousAnswer;
    @JsonProperty("listAnswer")
    private List<WatsonRelavantAnswerFromServer> mRelevantAnswer;

    /**
     * The list is created lazily, so getRelevantAnswer returns null until a JSON "listAnswer" has
     * been mapped or this method has been called at least once.
     */
    public void addRelevantAnswer(WatsonRelavantAnswerFromServer freeTextItem) {
        if (mRelevantAnswer == null) {
            mRelevantAnswer = new ArrayList<>();
        }
        mRelevantAnswer.add(freeTextItem);
    }

    public WatsonMessageItemFromServer getPreviousAnswer() {
        return mPreviousAnswer;
    }

    public List<WatsonRelavantAnswerFromServer> getRelevantAnswer() {
        return mRelevantAnswer;
    }

    @JsonProperty("infoTextAnswer")
    public void setPreviousAnswer(String previousAnswer) {
        mPreviousAnswer = new WatsonMessageItemFromServer(previousAnswer);
    }
}
