/*
 * Wraps an invitation screen that has a list and an empty-state layout inside a FrameLayout root.
 * inflate builds the layout and hands its root to bind. bind finds the two children and returns
 * the binding, or throws a NullPointerException naming whichever child is missing first.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds fragment_member_invitation: the invitation list and the layout shown when it is empty.
 */
public final class FragmentMemberInvitationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Uses the same ID name as the empty-state layouts in other screens; it is looked up only under
   * this layout's root.
   */
  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final RecyclerView rvMemberInvitation;

  private FragmentMemberInvitationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutNoData, @NonNull RecyclerView rvMemberInvitation) {
    this.rootView = rootView;
    this.layoutNoData = layoutNoData;
    this.rvMemberInvitation = rvMemberInvitation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters, and attaching is a separate addView
    // step. The view passed to bind is therefore the inflated layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_member_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberInvitationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      // Looked up after layoutNoData, so when both are absent the error names layoutNoData.
      id = R.id.rvMemberInvitation;
      RecyclerView rvMemberInvitation = ViewBindings.findChildViewById(rootView, id);
      if (rvMemberInvitation == null) {
        break missingId;
      }

      // The FrameLayout cast assumes bind received this layout's root.
      return new FragmentMemberInvitationBinding((FrameLayout) rootView, layoutNoData,
          rvMemberInvitation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
