/*
 * Gives typed access to the views of the ResIds.layoutBanner layout, including a nested
 * PreviewBinding for an included layout. bind looks up an image, a divider, a container, the
 * included layout, a progress bar and a title, in that order. It wraps the included view with
 * PreviewBinding.bind, which in turn binds a DetailBinding, so a missing view at any level throws
 * a NullPointerException naming its id. inflate creates the layout and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.camera.facade.ResIds;
import app.camera.facade.ViewIds;

public final class ContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Built from the included view rather than looked up directly, so its own children are checked
     * by PreviewBinding.bind.
     */
    @NonNull
    public final PreviewBinding detailsBinding;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private ContentBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ImageView image,
                           @NonNull View divider,
                           @NonNull ConstraintLayout container,
                           @NonNull PreviewBinding detailsBinding,
                           @NonNull ProgressBar progressBar,
                           @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.divider = divider;
        this.container = container;
        this.detailsBinding = detailsBinding;
        this.progressBar = progressBar;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflated detached and then added by hand, so the binding's root stays the inflated view.
        // Passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(ResIds.layoutBanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        int id;
        // When a lookup fails, the break leaves id set to that view's id, which the exception
        // below names.
        missingId:
        {
            // Ids play different roles here: primaryView is the image, rowView is the divider and
            // containerView is the container.
            id = ViewIds.primaryView;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.rowView;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.containerView;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.includedLayout;
            View detailsBanner = ViewBindings.findChildViewById(rootView, id);
            if (detailsBanner == null) {
                break missingId;
            }
            // A failure inside PreviewBinding.bind throws from there and names the nested missing
            // id rather than one from this layout.
            PreviewBinding detailsBannerViewBinding = PreviewBinding.bind(detailsBanner);

            id = ViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ContentBinding((ConstraintLayout) rootView, image, divider, container,
                    detailsBannerViewBinding, progressBar, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
