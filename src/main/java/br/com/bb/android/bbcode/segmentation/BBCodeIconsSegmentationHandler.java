/*
 * Colors an apps-container item and the collected icon containers to match the account segment.
 * setAppsContainerItem registers the item and its layout, and onSegmentationChanged stores the new
 * AccountType and repaints. Each container gets the segment's icon background, and the item's icon
 * and label take segment colors when active or gray otherwise. The activity is held through a
 * WeakReference, so repainting stops once it has been collected.
 */
package br.com.bb.android.bbcode.segmentation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.GraphicsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.segmentation.ui.SegmentIconsBase;
import app.segmentation.ui.SegmentColorUtils;

import account.type.AccountType;

import br.com.bb.android.appscontainer.AppsContainerItem;

public class BBCodeIconsSegmentationHandler extends SegmentIconsBase{
    
    private Activity mActivity;
    private WeakReference<BaseActivity> mWeakReferenceActivity;
    private AppsContainerItem mAppsContainerItem;
    private List<LinearLayout> mIconContainers;
    private AccountType mEAccountSegment;
    
    public BBCodeIconsSegmentationHandler(final BaseActivity activity){
        mActivity = activity;
        mWeakReferenceActivity = new WeakReference<BaseActivity>(activity);
    }
    
    /**
     * The tinted drawable replaces the icon's current one: segment background color when active,
     * gray otherwise.
     */
    private void segmentIcon(final BaseActivity activity, final ImageView icon, final boolean isActive){
        if(isActive){
            int color = SegmentColorUtils.getBackgroundColor(activity, mEAccountSegment);
            Drawable drawableColor = GraphicsUtil.changeImageColor(icon.getDrawable(), color);
            icon.setImageDrawable(drawableColor);
        }else{
            Drawable drawableColor = GraphicsUtil.changeImageColor(icon.getDrawable(), Color.GRAY);
            icon.setImageDrawable(drawableColor);
        }
    }
    
    /**
     * The inactive path only sets gray and leaves the typeface as it was.
     */
    private void segmentText(final BaseActivity activity, final TextView text, final boolean isActive){
        if(isActive){
            int color = SegmentColorUtils.getPrimaryColor(activity, mEAccountSegment);
            text.setTextColor(color);
            text.setTypeface(null, Typeface.BOLD);
        }else{
            text.setTextColor(Color.GRAY);
        }
    }
    
    @Override
    public void addIconContainer(final LinearLayout iconContainer) {
        if(mIconContainers == null){
            mIconContainers = new ArrayList<>();
        }
        mIconContainers.add(iconContainer);
    }
    
    /**
     * Does nothing while the activity is gone, no container was added or no segment is set.
     * Otherwise mAppsContainerItem is read without a null check, so setAppsContainerItem must run
     * before a segment arrives.
     */
    public void doSegmentIcons(final int currentPage) {
        BaseActivity activity = mWeakReferenceActivity.get();
        if(activity != null && mIconContainers != null && mEAccountSegment != null){
            
            for(LinearLayout container : mIconContainers){
                container.setBackgroundResource(SegmentColorUtils.getSegmentIconRes(mEAccountSegment));
            }
            segmentIcon(activity, mAppsContainerItem.getIconView(), mAppsContainerItem.isActive());
            segmentText(activity, mAppsContainerItem.getLabelView(), mAppsContainerItem.isActive());
        }
    }

    @Override
    public AccountType getEAccountSegment() {
        return mEAccountSegment;
    }

    /**
     * Creates the list if needed so callers never get null; the read-only view still shows
     * containers added later.
     */
    public List<LinearLayout> getIconContainers() {
        if(mIconContainers == null){
            mIconContainers = new ArrayList<>();
        }
        return Collections.unmodifiableList(mIconContainers);
    }

    @Override
    public void onSegmentationChanged(final AccountType accountType) {
        // The segment is stored first because the repaint reads it.
        mEAccountSegment = accountType;
        doSegmentIcons();
    }

    /**
     * The layout is added on every call, so setting the same item twice lists its container twice.
     */
    public void setAppsContainerItem(final AppsContainerItem appsContainerItem) {
        addIconContainer(appsContainerItem.getContainerLayout());
        mAppsContainerItem = appsContainerItem;
    }
}
