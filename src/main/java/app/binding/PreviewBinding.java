/*
 * Gives typed access to a ConstraintLayout that holds an included header layout and a camera
 * PreviewView. bind first finds the included view and binds it as a DetailBinding, then finds the
 * preview. It throws a NullPointerException naming the first id that is not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.camera.facade.ViewIds;

public final class PreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Produced from the included view by DetailBinding.bind, so any missing views inside it throw
     * from there.
     */
    @NonNull
    public final DetailBinding headerBinding;

    @NonNull
    public final PreviewView preview;

    private PreviewBinding(@NonNull ConstraintLayout rootView, @NonNull DetailBinding headerBinding,
                           @NonNull PreviewView preview) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.preview = preview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // ContentBinding also looks up the includedLayout id; each lookup starts from the view
            // passed to its own bind.
            id = ViewIds.includedLayout;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            DetailBinding headerBinding = DetailBinding.bind(header);

            id = ViewIds.preview;
            PreviewView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            return new PreviewBinding((ConstraintLayout) rootView, headerBinding, preview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
