/*
 * Holds typed references to the family events screen: an add-button image, a category spinner, a
 * swipe-to-refresh wrapper, the events list and the empty-state views. inflate builds the tree
 * from fragment_family_events and hands it to bind. bind checks each required child and only then
 * creates the instance through the private constructor, so no field of a built instance is null.
 * constantRoot is not searched for; it is the root itself, the same object getRoot returns.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class FragmentFamilyEventsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addFamilyMember;

    /**
     * Same object as rootView; set by a cast in bind rather than found by id.
     */
    @NonNull
    public final ConstraintLayout constantRoot;

    @NonNull
    public final LinearLayout layoutNoData;

    @NonNull
    public final LinearLayout llGroupsList;

    @NonNull
    public final RecyclerView rvFamilyEvents;

    @NonNull
    public final Spinner spinCategory;

    /**
     * Found by id like the other children, so it is a descendant of the root and not the root
     * itself.
     */
    @NonNull
    public final SwipeRefreshLayout swipeToRef;

    @NonNull
    public final TextView tvNoData;

    /**
     * Private so that instances come only from bind, after all lookups pass.
     */
    private FragmentFamilyEventsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView addFamilyMember, @NonNull ConstraintLayout constantRoot,
            @NonNull LinearLayout layoutNoData, @NonNull LinearLayout llGroupsList,
            @NonNull RecyclerView rvFamilyEvents, @NonNull Spinner spinCategory,
            @NonNull SwipeRefreshLayout swipeToRef, @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.addFamilyMember = addFamilyMember;
        this.constantRoot = constantRoot;
        this.layoutNoData = layoutNoData;
        this.llGroupsList = llGroupsList;
        this.rvFamilyEvents = rvFamilyEvents;
        this.spinCategory = spinCategory;
        this.swipeToRef = swipeToRef;
        this.tvNoData = tvNoData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFamilyEventsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyEventsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false, so the returned view is the layout root even when a
        // parent is given. That root is attached by hand when requested, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_family_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFamilyEventsBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // id tracks the view being searched, so after a break it names the missing one. Order
        // matters: with both spinCategory and tvNoData absent, only spinCategory is reported.
        missingId: {
            id = R.id.addFamilyMember;
            ImageView addFamilyMember = ViewBindings.findChildViewById(rootView, id);
            if (addFamilyMember == null) {
                break missingId;
            }

            // The root cannot be found with findChildViewById, which searches children only, so it
            // is cast instead. A root of another type throws ClassCastException here.
            ConstraintLayout constantRoot = (ConstraintLayout) rootView;

            id = R.id.layoutNoData;
            LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoData == null) {
                break missingId;
            }

            id = R.id.llGroupsList;
            LinearLayout llGroupsList = ViewBindings.findChildViewById(rootView, id);
            if (llGroupsList == null) {
                break missingId;
            }

            id = R.id.rvFamilyEvents;
            RecyclerView rvFamilyEvents = ViewBindings.findChildViewById(rootView, id);
            if (rvFamilyEvents == null) {
                break missingId;
            }

            id = R.id.spinCategory;
            Spinner spinCategory = ViewBindings.findChildViewById(rootView, id);
            if (spinCategory == null) {
                break missingId;
            }

            id = R.id.swipeToRef;
            SwipeRefreshLayout swipeToRef = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRef == null) {
                break missingId;
            }

            id = R.id.tvNoData;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            // Every argument was checked above, so the constructor receives no null.
            return new FragmentFamilyEventsBinding((ConstraintLayout) rootView, addFamilyMember,
                    constantRoot, layoutNoData, llGroupsList, rvFamilyEvents, spinCategory,
                    swipeToRef, tvNoData);
        }
        // Only reached on a break. Converts the id to its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
