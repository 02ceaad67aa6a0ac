/*
 * Holds typed references to the create group form's views: two buttons, two text fields and their
 * wrapper layouts, the event image card and picture, a photo prompt and a spacer. inflate builds
 * the tree from fragment_create_group and passes its root to bind. bind looks up each required
 * child by id and only then calls the private constructor, so every field of an instance is
 * non-null. The private rootView and the public constantRoot point at the same object, which
 * getRoot also returns.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class FragmentCreateGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnAdd;

    @NonNull
    public final AppCompatButton btnCancelEvent;

    @NonNull
    public final CardView cardEventImage;

    /**
     * Not looked up but set from the root view in bind, so it always equals getRoot().
     */
    @NonNull
    public final ConstraintLayout constantRoot;

    @NonNull
    public final EditText etDetails;

    @NonNull
    public final EditText etEventName;

    @NonNull
    public final ImageView ivEventPic;

    @NonNull
    public final LinearLayout layoutFieldDesc;

    @NonNull
    public final LinearLayout layoutFieldName;

    @NonNull
    public final TextView tvAddEventPhoto;

    /**
     * Typed as a plain View, so callers get no widget-specific methods on it.
     */
    @NonNull
    public final View viewSpace;

    /**
     * Private so that instances come only from bind, once every view has been found.
     */
    private FragmentCreateGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnAdd, @NonNull AppCompatButton btnCancelEvent,
            @NonNull CardView cardEventImage, @NonNull ConstraintLayout constantRoot,
            @NonNull EditText etDetails, @NonNull EditText etEventName,
            @NonNull ImageView ivEventPic, @NonNull LinearLayout layoutFieldDesc,
            @NonNull LinearLayout layoutFieldName, @NonNull TextView tvAddEventPhoto,
            @NonNull View viewSpace) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnCancelEvent = btnCancelEvent;
        this.cardEventImage = cardEventImage;
        this.constantRoot = constantRoot;
        this.etDetails = etDetails;
        this.etEventName = etEventName;
        this.ivEventPic = ivEventPic;
        this.layoutFieldDesc = layoutFieldDesc;
        this.layoutFieldName = layoutFieldName;
        this.tvAddEventPhoto = tvAddEventPhoto;
        this.viewSpace = viewSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to its
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. Attaching happens below, so the value passed
        // to bind is the layout's root rather than parent. With attachToParent true, a null parent
        // makes addView throw.
        View root = inflater.inflate(R.layout.fragment_create_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateGroupBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // id is assigned before each search so a break leaves it on the view that was missing.
        // Checks run top to bottom, so with both btnAdd and viewSpace absent, the error names
        // btnAdd.
        missingId: {
            id = R.id.btnAdd;
            AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btnCancelEvent;
            AppCompatButton btnCancelEvent = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelEvent == null) {
                break missingId;
            }

            id = R.id.cardEventImage;
            CardView cardEventImage = ViewBindings.findChildViewById(rootView, id);
            if (cardEventImage == null) {
                break missingId;
            }

            // Taken by casting instead of searching, because ViewBindings.findChildViewById looks
            // only among the root's children and would not find the root itself. A root that is
            // not a ConstraintLayout throws ClassCastException here, after the first three lookups
            // have already succeeded.
            ConstraintLayout constantRoot = (ConstraintLayout) rootView;

            id = R.id.etDetails;
            EditText etDetails = ViewBindings.findChildViewById(rootView, id);
            if (etDetails == null) {
                break missingId;
            }

            id = R.id.etEventName;
            EditText etEventName = ViewBindings.findChildViewById(rootView, id);
            if (etEventName == null) {
                break missingId;
            }

            id = R.id.ivEventPic;
            ImageView ivEventPic = ViewBindings.findChildViewById(rootView, id);
            if (ivEventPic == null) {
                break missingId;
            }

            id = R.id.layoutFieldDesc;
            LinearLayout layoutFieldDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutFieldDesc == null) {
                break missingId;
            }

            id = R.id.layoutFieldName;
            LinearLayout layoutFieldName = ViewBindings.findChildViewById(rootView, id);
            if (layoutFieldName == null) {
                break missingId;
            }

            id = R.id.tvAddEventPhoto;
            TextView tvAddEventPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvAddEventPhoto == null) {
                break missingId;
            }

            id = R.id.viewSpace;
            View viewSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSpace == null) {
                break missingId;
            }

            // The root reaches the constructor twice: once as rootView, cast again here, and once
            // as constantRoot, which was cast above.
            return new FragmentCreateGroupBinding((ConstraintLayout) rootView, btnAdd,
                    btnCancelEvent, cardEventImage, constantRoot, etDetails, etEventName,
                    ivEventPic, layoutFieldDesc, layoutFieldName, tvAddEventPhoto, viewSpace);
        }
        // Reached only by a break out of the labeled block. The numeric id is turned into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
