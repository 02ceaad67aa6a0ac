/*
 * Wraps item_member, rooted at a LinearLayout, and exposes two ImageViews and two TextViews from
 * it. Every instance comes from bind, reached directly or through inflate. bind builds one only
 * after all four views are found below the root.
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
 * Binds item_member, one row of the member list with its message button.
 */
public final class ItemMemberBinding implements ViewBinding {
  /**
   * getRoot returns this as the LinearLayout that bind casts to; a different root type fails that
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMsg;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelation;

  private ItemMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMsg,
      @NonNull ImageView ivProfile, @NonNull TextView tvName, @NonNull TextView tvRelation) {
    this.rootView = rootView;
    this.btnMsg = btnMsg;
    this.ivProfile = ivProfile;
    this.tvName = tvName;
    this.tvRelation = tvRelation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The addView below does so instead, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The order is alphabetical by view name, and the break skips every later lookup. For example,
    // with btnMsg and tvRelation both missing, only btnMsg is reported.
    missingId: {
      id = R.id.btnMsg;
      ImageView btnMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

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

      // Every argument here is a view found above, so the final fields are all non-null.
      return new ItemMemberBinding((LinearLayout) rootView, btnMsg, ivProfile, tvName, tvRelation);
    }
    // Converts the failing id to its resource name, which appears in full in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
