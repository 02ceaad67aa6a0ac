/*
 * Holds typed references to the views of the item_member_delete row layout. Either inflate
 * overload inflates the layout and passes the root to bind, which looks up each child by ID in a
 * fixed order and throws as soon as one is missing. A caller that already has a view can call bind
 * directly. The swipe layout is the root itself, so rootView and swipeLayout are the same object,
 * and every field is final once bind returns.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * Binds item_member_delete, a member row whose root swipe layout reveals the delete button.
 */
public final class ItemMemberDeleteBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView btnMsg;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Set from the cast of the root view rather than from a lookup, so it is the same
   * SwipeRevealLayout that getRoot returns.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelation;

  private ItemMemberDeleteBinding(@NonNull SwipeRevealLayout rootView, @NonNull ImageView btnMsg,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivProfile,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView tvName,
      @NonNull TextView tvRelation) {
    this.rootView = rootView;
    this.btnMsg = btnMsg;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivProfile = ivProfile;
    this.swipeLayout = swipeLayout;
    this.tvName = tvName;
    this.tvRelation = tvRelation;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false still gives the root the parent's layout
    // parameters; the view is attached only by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_member_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's ID, so
    // only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.btnMsg;
      ImageView btnMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      // The root itself carries this id.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRelation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      return new ItemMemberDeleteBinding((SwipeRevealLayout) rootView, btnMsg, ivDelete, ivEdit,
          ivProfile, swipeLayout, tvName, tvRelation);
    }
    // getResourceName turns the numeric ID into package:type/entry form, so a missing tvName is
    // reported as ...:id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
