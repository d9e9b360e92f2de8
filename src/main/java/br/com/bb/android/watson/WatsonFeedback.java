package br.com.bb.android.watson;

import java.io.Serializable;

/**
 * What a rating of an assistant answer refers to: the question asked, the answer's target, its
 * type and its position among the answers.
 */
public class WatsonFeedback implements Serializable {

    private static final long serialVersionUID = -2374806121585472301L;

    private final String mInput;
    private final String mTarget;
    private final String mType;
    private final int mPosition;

    public WatsonFeedback(String input, String target, String type, int position) {
        mInput = input;
        mTarget = target;
        mType = type;
        mPosition = position;
    }

    public String getInput() {
        return mInput;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getType() {
        return mType;
    }

    public int getPosition() {
        return mPosition;
    }
}
