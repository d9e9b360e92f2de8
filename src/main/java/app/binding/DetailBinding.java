/*
 * Gives typed access to five views of a ConstraintLayout: top, middle, footer and badge views plus
 * a logo image. Only bind is offered, with no inflate, so the root must come from an existing
 * hierarchy, such as the included view that PreviewBinding finds. The lookups run in order, and
 * the first missing id ends the search with a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.camera.facade.ViewIds;

public final class DetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View topView;

    @NonNull
    public final View middleView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final View footerView;

    @NonNull
    public final View badgeView;

    /**
     * Private, so every instance comes from bind with all views present.
     */
    private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull View topView,
                          @NonNull View middleView, @NonNull ImageView logo,
                          @NonNull View footerView, @NonNull View badgeView) {
        this.rootView = rootView;
        this.topView = topView;
        this.middleView = middleView;
        this.logo = logo;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        int id;
        // If any lookup fails, the break skips construction and id still holds the failing id. For
        // example, a missing logo leaves id as ViewIds.logo.
        missingId:
        {
            id = ViewIds.topView;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = ViewIds.middleView;
            View middleView = ViewBindings.findChildViewById(rootView, id);
            if (middleView == null) {
                break missingId;
            }

            id = ViewIds.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.footerView;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = ViewIds.badgeView;
            View badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws a
            // ClassCastException.
            return new DetailBinding((ConstraintLayout) rootView, topView, middleView, logo,
                    footerView, badgeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
