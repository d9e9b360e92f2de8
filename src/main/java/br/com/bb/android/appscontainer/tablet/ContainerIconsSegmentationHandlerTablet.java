/*
 * Applies account-segment styling to registered app icon containers and the footer phone entry.
 * Containers are collected through addIconContainer. onSegmentationChanged stores the segment and
 * calls doSegmentIcons, which sets every container's background, then recolors labels and icon
 * images, then the footer. Only containers registered before a segment change are styled, and
 * doSegmentIcons can be called again after more are added. setMoreApps switches the labels to
 * plain black.
 */
package br.com.bb.android.appscontainer.tablet;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.segmentation.ContainerIconSegmentation;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContainerIconsSegmentationHandlerTablet extends ContainerIconSegmentation {

    public ContainerIconsSegmentationHandlerTablet(BaseActivity baseActivity) {
        mWeakReferenceActivity = new WeakReference<>(baseActivity);
    }

    @Override
    public void onSegmentationChanged(EAccountSegment eAccountSegment) {
        this.mEAccountSegment = eAccountSegment;

        doSegmentIcons();
    }

    @Override
    public void doSegmentIcons() {
        BaseActivity activity = mWeakReferenceActivity.get();
        // Nothing is styled until an activity, at least one container and a segment are all
        // present.
        if (activity != null && mIconContainers != null && this.mEAccountSegment != null) {
            // Backgrounds are set in a separate first pass over every container before any text or
            // icon color changes.
            for (LinearLayout container : this.mIconContainers) {
                // Seta o background do container
                container.setBackgroundResource(SegmentationUtil.getIconBackgroundResource(this.mEAccountSegment));
            }

            for (LinearLayout container : this.mIconContainers) {
                // Seta a cor do texto dos labels
                segmentTextColor(activity, container);

                // Seta a cor dos ícones
                segmentIconColor(activity, container);
            }

            segmentFooter(activity);
        }
    }

    /**
     * The footer image is looked up only when the phone text view exists, and it is assumed to be
     * present whenever that text view is.
     */
    private void segmentFooter(BaseActivity activity) {
        TextView tvTelefonesBB = (TextView)activity.findViewById(R.id.tvTelefonesBB);
        if (tvTelefonesBB != null) {
            tvTelefonesBB.setTextColor(SegmentationUtil.getMoreAppsSegmentedTextColor(activity, this.mEAccountSegment));

            ImageView ivTelefonesBB = (ImageView) activity.findViewById(R.id.ivTelefonesBB);
            ivTelefonesBB.setImageDrawable(GraphicsUtil.changeImageColor(ivTelefonesBB.getDrawable(),
                    SegmentationUtil.getColorIconResource(activity, this.mEAccountSegment)));
        }
    }

    /**
     * Labels are TextView siblings inside the container's parent LinearLayout, not children of the
     * container. In more-apps mode they become black; otherwise they take the segment's text
     * color. A parent that is not a LinearLayout leaves the labels unchanged.
     */
    private void segmentTextColor(BaseActivity activity, LinearLayout container) {
        if (mIsMoreApps) {
            if (container.getParent() instanceof LinearLayout) {
                LinearLayout moreAppsLayout = (LinearLayout) container.getParent();
                for (int j = 0; j < moreAppsLayout.getChildCount(); j++) {
                    View view = moreAppsLayout.getChildAt(j);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(Color.BLACK);
                    }
                }
            }
        } else {
            if (container.getParent() instanceof LinearLayout) {
                LinearLayout moreAppsLayout = (LinearLayout) container.getParent();
                for (int j = 0; j < moreAppsLayout.getChildCount(); j++) {
                    View view = moreAppsLayout.getChildAt(j);
                    if (view instanceof TextView) {
                        TextView appNameTextView = (TextView) view;
                        appNameTextView.setTextColor(SegmentationUtil.getMoreAppsSegmentedTextColor(activity, this.mEAccountSegment));
                    }
                }
            }
        }
    }

    /**
     * Only direct ImageView children are tinted; each call recolors the icon's current drawable
     * with the segment's icon color.
     */
    private void segmentIconColor(BaseActivity activity, LinearLayout container) {
        for (int j = 0; j < container.getChildCount(); j++) {
            View imageView = container.getChildAt(j);
            if (imageView instanceof ImageView) {
                ImageView icon = (ImageView) imageView;
                icon.setImageDrawable(GraphicsUtil.changeImageColor(icon.getDrawable(),
                        SegmentationUtil.getColorIconResource(activity, this.mEAccountSegment)));
            }
        }
    }

    @Override
    public void addIconContainer(LinearLayout container) {
        if (mIconContainers == null) {
            mIconContainers = new ArrayList<>();
        }

        mIconContainers.add(container);
    }

    @Override
    public EAccountSegment getEAccountSegment() {
        return mEAccountSegment;
    }

    /**
     * Creates the list lazily so callers never get null, and returns a read-only view that
     * reflects later addIconContainer calls.
     */
    public List<LinearLayout> getIconContainers() {
        if (mIconContainers == null) {
            mIconContainers = new ArrayList<>();
        }
        return Collections.unmodifiableList(mIconContainers);
    }

    public void setMoreApps(boolean isMoreApps) {
        mIsMoreApps = isMoreApps;
    }

    private EAccountSegment mEAccountSegment;
    private WeakReference<BaseActivity> mWeakReferenceActivity;
    private List<LinearLayout> mIconContainers;
    /**
     * False means labels take segment colors; true forces black text for the more-apps layout.
     */
    private boolean mIsMoreApps = false;

}
