/*
 * Describes one tutorial step: the target, given either as a resource id or as a View, the title
 * and detail text resource ids, an optional tag, and the TutorialForm shape used to highlight the
 * target. Each constructor that takes ids or a View but no form uses a new TutorialFormCircle.
 */
package br.com.bb.android.tutorial;

import android.view.View;

import br.com.bb.android.tutorial.forms.TutorialForm;
import br.com.bb.android.tutorial.forms.TutorialFormCircle;

public class TutorialStep {

    private TutorialForm mForm;

    private int mItemResourceId;

    private int mItemTitleResourceId;

    private int mItemDetailResourceId;

    private String mTag;

    private View mItemView;

    /**
     * Leaves every id at 0 and the form, tag and view null.
     */
    public TutorialStep(){

    }

    public TutorialStep(int itemResourceId, int itemTitleResourceId, int itemDetailResourceId){
        this.mItemResourceId = itemResourceId;
        this.mItemTitleResourceId = itemTitleResourceId;
        this.mItemDetailResourceId = itemDetailResourceId;
        this.mForm = new TutorialFormCircle();
    }

    /**
     * The form is stored as given, so passing null leaves the step with no shape.
     */
    public TutorialStep(int itemResourceId, int itemTitleResourceId, int itemDetailResourceId, TutorialForm form) {
        this.mItemResourceId = itemResourceId;
        this.mItemTitleResourceId = itemTitleResourceId;
        this.mItemDetailResourceId = itemDetailResourceId;
        this.mForm = form;
    }

    public TutorialStep(int itemResourceId, int itemTitleResourceId, int itemDetailResourceId, String tag){
        this.mItemResourceId = itemResourceId;
        this.mItemTitleResourceId = itemTitleResourceId;
        this.mItemDetailResourceId = itemDetailResourceId;
        this.mTag = tag;
        this.mForm = new TutorialFormCircle();
    }

    /**
     * Targets a View directly, so the item resource id stays 0 and the tag stays null.
     */
    public TutorialStep(View itemView, int itemTitleResourceId, int itemDetailResourceId) {
        this.mItemView = itemView;
        this.mItemTitleResourceId = itemTitleResourceId;
        this.mItemDetailResourceId = itemDetailResourceId;
        this.mForm = new TutorialFormCircle();
    }

    public int getItemResourceId() {
        return mItemResourceId;
    }

    public int getItemTitleResourceId() {
        return mItemTitleResourceId;
    }

    public int getItemDetailResourceId() {
        return mItemDetailResourceId;
    }

    public String getTag() {
        return mTag;
    }

    public View getItemView() {
        return mItemView;
    }

    /**
     * Protected, so only this package and subclasses can reach the shape.
     */
    protected TutorialForm getForm() {
        return mForm;
    }
}
