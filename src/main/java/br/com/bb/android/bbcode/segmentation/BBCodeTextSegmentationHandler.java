/*
 * Recolors the text of two known layouts in an activity when the account segment changes.
 * onSegmentationChanged stores the new AccountType and calls doSegmentation. That method finds the
 * instructions layout and the confirmation-code layout by id and gives each direct TextView child
 * the segment's text color. The activity is held weakly, so nothing happens after it has been
 * collected.
 */
package br.com.bb.android.bbcode.segmentation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;

import java.lang.ref.WeakReference;

import app.segmentation.ui.SegmentationListener;
import app.segmentation.ui.SegmentColorUtils;

import account.type.AccountType;

public class BBCodeTextSegmentationHandler implements SegmentationListener{
    
    private WeakReference<BaseActivity> mWeakReferenceActivity;
    private SegmentColorUtils mSegmentationUtil;
    private AccountType mEAccountSegment;
    
    
    public BBCodeTextSegmentationHandler(final BaseActivity activity){
        mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
    }
    
    /**
     * Either layout may be absent from the current screen and is then skipped; nothing runs until
     * a segment has been set.
     */
    private void doSegmentation(){
        BaseActivity activity = mWeakReferenceActivity.get();
        if(activity != null && mEAccountSegment != null){
            
            LinearLayout bbcodeInstructionsLayout = (LinearLayout)activity.findViewById(R.id.bbcode_instructions_layout);
            if(bbcodeInstructionsLayout != null){
                segmentTextColor(activity, bbcodeInstructionsLayout);
            }
            
            LinearLayout confirmationCodeLayout = (LinearLayout)activity.findViewById(R.id.editText_confirmation_code_layout);
            if(confirmationCodeLayout != null){
                segmentTextColor(activity, confirmationCodeLayout);
            }
        }
    }
    
    /**
     * Only direct children are checked, so a TextView nested in another group inside the layout
     * keeps its color.
     */
    private void segmentTextColor(final BaseActivity activity, final LinearLayout layout){
        final int linearLayoutCount = layout.getChildCount();
        for(int idx=0; idx<linearLayoutCount; idx++){
            final View view = layout.getChildAt(idx);
            if(view instanceof TextView){
                int color = SegmentColorUtils.getTextColor(activity, mEAccountSegment);
                TextView text = (TextView)view;
                text.setTextColor(color);
            }
        }
    }
    
    @Override
    public void onSegmentationChanged(AccountType accountType) {
        mEAccountSegment = accountType;
        doSegmentation();
    }
}
