/*
 * Holds typed references to the family member screen: an add-button image, a search card with its
 * inner layout, text field and icon, the results list and the empty-state views. inflate builds
 * the tree from fragment_family_member and passes its root to bind. bind finds each required child
 * by id before calling the private constructor, so every field of an instance is non-null.
 * constantRoot is the root itself and is the same object getRoot returns.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class FragmentFamilyMemberBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addFamilyMember;

    @NonNull
    public final CardView cardSearch;

    /**
     * The root view, not a child; equal to what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout constantRoot;

    /**
     * A nested ConstraintLayout found among the root's descendants, distinct from constantRoot.
     */
    @NonNull
    public final ConstraintLayout constraintSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout layoutNoData;

    @NonNull
    public final RecyclerView rvSearchMember;

    @NonNull
    public final TextView tvNoData;

    /**
     * Only bind calls this, after all lookups succeed.
     */
    private FragmentFamilyMemberBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView addFamilyMember, @NonNull CardView cardSearch,
            @NonNull ConstraintLayout constantRoot, @NonNull ConstraintLayout constraintSearch,
            @NonNull EditText etSearch, @NonNull ImageView ivSearch,
            @NonNull LinearLayout layoutNoData, @NonNull RecyclerView rvSearchMember,
            @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.addFamilyMember = addFamilyMember;
        this.cardSearch = cardSearch;
        this.constantRoot = constantRoot;
        this.constraintSearch = constraintSearch;
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.layoutNoData = layoutNoData;
        this.rvSearchMember = rvSearchMember;
        this.tvNoData = tvNoData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree unattached, so getRoot() must be added to a container afterwards.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. The root is attached by hand when asked, so bind
        // always gets the layout's own root. attachToParent true with a null parent throws in
        // addView.
        View root = inflater.inflate(R.layout.fragment_family_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFamilyMemberBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // Setting id before each lookup makes a break leave it on the failed view. With cardSearch
        // and etSearch both gone, cardSearch is named because it is checked first.
        missingId: {
            id = R.id.addFamilyMember;
            ImageView addFamilyMember = ViewBindings.findChildViewById(rootView, id);
            if (addFamilyMember == null) {
                break missingId;
            }

            id = R.id.cardSearch;
            CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
            if (cardSearch == null) {
                break missingId;
            }

            // Cast rather than searched, because findChildViewById skips the root and looks only
            // among its children. This cast runs after addFamilyMember and cardSearch are found,
            // so a non-ConstraintLayout root throws ClassCastException only at that point.
            ConstraintLayout constantRoot = (ConstraintLayout) rootView;

            id = R.id.constraintSearch;
            // Searched like the other children, so unlike constantRoot it must carry its own id
            // inside the layout.
            ConstraintLayout constraintSearch = ViewBindings.findChildViewById(rootView, id);
            if (constraintSearch == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.layoutNoData;
            LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoData == null) {
                break missingId;
            }

            id = R.id.rvSearchMember;
            RecyclerView rvSearchMember = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchMember == null) {
                break missingId;
            }

            id = R.id.tvNoData;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            // All nine views were found or derived above, so none of these arguments is null.
            return new FragmentFamilyMemberBinding((ConstraintLayout) rootView, addFamilyMember,
                    cardSearch, constantRoot, constraintSearch, etSearch, ivSearch, layoutNoData,
                    rvSearchMember, tvNoData);
        }
        // Reached only by a break. Gives the full resource name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
