/*
 * Wraps item_family_event, rooted at a LinearLayout, and exposes nine of its children: three
 * ImageViews and six TextViews. Construction has one route: inflate builds the row and passes it
 * to bind, which finds each child below the root. The private constructor is called only after all
 * nine are present. A bound row's views are then set directly through the public final fields,
 * with no later lookups.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Typed references to the views of one item_family_event row, resolved once by bind(). bind()
 * fails on the first required view that is absent.
 */
public final class ItemFamilyEventBinding implements ViewBinding {
    /**
     * Returned by getRoot with the LinearLayout type that bind casts it to. A root of another type
     * fails the cast with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivNotiOff;

    @NonNull
    public final ImageView ivProfile;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvEventName;

    @NonNull
    public final TextView tvEventTitle;

    @NonNull
    public final TextView tvONOFF;

    private ItemFamilyEventBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEdit,
            @NonNull ImageView ivNotiOff, @NonNull ImageView ivProfile, @NonNull TextView tvCancel,
            @NonNull TextView tvDate, @NonNull TextView tvDescription,
            @NonNull TextView tvEventName, @NonNull TextView tvEventTitle,
            @NonNull TextView tvONOFF) {
        this.rootView = rootView;
        this.ivEdit = ivEdit;
        this.ivNotiOff = ivNotiOff;
        this.ivProfile = ivProfile;
        this.tvCancel = tvCancel;
        this.tvDate = tvDate;
        this.tvDescription = tvDescription;
        this.tvEventName = tvEventName;
        this.tvEventTitle = tvEventTitle;
        this.tvONOFF = tvONOFF;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFamilyEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFamilyEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attaching happens in addView below. That
        // call throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.item_family_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFamilyEventBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // The nine lookups run in alphabetical order of view name, so with several missing the
        // first alphabetically is reported. For example, if ivProfile and tvONOFF are both gone,
        // the message names ivProfile.
        missingId: {
            id = R.id.ivEdit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.ivNotiOff;
            ImageView ivNotiOff = ViewBindings.findChildViewById(rootView, id);
            if (ivNotiOff == null) {
                break missingId;
            }

            id = R.id.ivProfile;
            ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvEventName;
            TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
            if (tvEventName == null) {
                break missingId;
            }

            id = R.id.tvEventTitle;
            TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTitle == null) {
                break missingId;
            }

            id = R.id.tvONOFF;
            TextView tvONOFF = ViewBindings.findChildViewById(rootView, id);
            if (tvONOFF == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so all nine fields are
            // non-null.
            return new ItemFamilyEventBinding((LinearLayout) rootView, ivEdit, ivNotiOff, ivProfile,
                    tvCancel, tvDate, tvDescription, tvEventName, tvEventTitle, tvONOFF);
        }
        // getResourceName gives the "package:id/name" form used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
