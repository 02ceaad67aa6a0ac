/*
 * Wraps item_chat_msg_right, rooted at a LinearLayout, and exposes three TextViews from it.
 * inflate hands the new tree to bind, which finds each view once and only then calls the private
 * constructor, so no field of an instance is null.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds item_chat_msg_right, a message of the signed-in user, with its date header.
 */
public final class ItemChatMsgRightBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind; another root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMsgRight;

  @NonNull
  public final TextView tvTimeRight;

  private ItemChatMsgRightBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvMsgRight, @NonNull TextView tvTimeRight) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvMsgRight = tvMsgRight;
    this.tvTimeRight = tvTimeRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMsgRightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMsgRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The explicit addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_msg_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMsgRightBinding bind(@NonNull View rootView) {
    int id;
    // id holds the view currently being looked up, so when one is absent the break carries its id
    // to the error below. tvDate is checked first, then tvMsgRight, then tvTimeRight.
    missingId: {
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMsgRight;
      TextView tvMsgRight = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgRight == null) {
        break missingId;
      }

      id = R.id.tvTimeRight;
      TextView tvTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRight == null) {
        break missingId;
      }

      return new ItemChatMsgRightBinding((LinearLayout) rootView, tvDate, tvMsgRight, tvTimeRight);
    }
    // getResourceName turns the numeric id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
