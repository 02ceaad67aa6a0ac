/*
 * Binds a ConstraintLayout-rooted screen holding a name label, an add-group image, a RecyclerView
 * and a no-data layout. inflate produces the tree and defers to bind. bind fetches the four
 * children in order and either builds the immutable binding or throws naming the first absent ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds fragment_group_list, the dashboard: greeting, add button, group list and no-data view.
 */
public final class FragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addGroup;

  @NonNull
  public final LinearLayout layoutNoData;

  /**
   * Uses the same id name, rvMember, as the home screen binding's list; each binding resolves it
   * separately against its own layout root.
   */
  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final TextView tvName;

  private FragmentGroupListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addGroup,
      @NonNull LinearLayout layoutNoData, @NonNull RecyclerView rvMember,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.addGroup = addGroup;
    this.layoutNoData = layoutNoData;
    this.rvMember = rvMember;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false returns the inflated root itself rather than parent, which
    // the ConstraintLayout cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when a break leaves the block, it names the view
    // just found missing.
    int id;
    missingId: {
      id = R.id.addGroup;
      ImageView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.rvMember;
      RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
      if (rvMember == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails if bind is given a view that
      // is not this layout's ConstraintLayout root.
      return new FragmentGroupListBinding((ConstraintLayout) rootView, addGroup, layoutNoData,
          rvMember, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
