/*
 * Gives typed access to the views of the ResIds.layoutCard layout: two buttons, a row, a separator
 * view and an icon. inflate creates the layout and hands it to bind. bind looks up each view by id
 * and builds the binding only when all five are found; otherwise it throws a NullPointerException
 * naming the first missing id. The root must be a ConstraintLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.camera.facade.ResIds;
import app.camera.facade.ViewIds;

public final class ButtonsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final View separator;

    @NonNull
    public final ImageView icon;

    /**
     * Private, so instances only come from bind, which ensures every field is non-null.
     */
    private ButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
                           @NonNull Button secondButton, @NonNull LinearLayout buttonRow,
                           @NonNull View separator, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonRow = buttonRow;
        this.separator = separator;
        this.icon = icon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates the layout without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand, so the binding's
        // root is the inflated view rather than the parent. Passing attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(ResIds.layoutCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup break out while id still holds the failing id.
        // For example, a missing second button leaves id as ViewIds.secondButton for the message.
        missingId:
        {
            // Field names and id names differ: firstButton uses primaryView, buttonRow uses
            // rowView and separator uses containerView.
            id = ViewIds.primaryView;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.rowView;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ViewIds.containerView;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Reached only when all five lookups have succeeded.
            return new ButtonsBinding((ConstraintLayout) rootView, firstButton, secondButton,
                    buttonRow, separator, icon);
        }
        // getResourceName turns the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
