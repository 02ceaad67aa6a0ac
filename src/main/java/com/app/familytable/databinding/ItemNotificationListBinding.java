/*
 * Holds typed references to item_notification_list, a row whose SwipeRevealLayout root holds a
 * delete image, a message text and a time text. bind looks up the three children in order and
 * takes the swipe layout from a cast of the root. inflate inflates the layout and delegates to
 * bind.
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
 * Binds item_notification_list, one notification row. The root is the swipe layout, so rootView and
 * swipeLayout refer to one object.
 */
public final class ItemNotificationListBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the object to attach to a parent.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * Found under the root, so it lies inside the swipe layout.
   */
  @NonNull
  public final ImageView ivDelete;

  /**
   * Same object as rootView, reached under the root's own ID.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  private ItemNotificationListBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageView ivDelete, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull TextView tvMessage, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.swipeLayout = swipeLayout;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here even when attachToParent is true; addView below does that, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      // ivDelete is checked first; if it is missing, the message and time views are never looked
      // up.
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // The root itself carries this ID; findChildViewById looks only below it.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemNotificationListBinding((SwipeRevealLayout) rootView, ivDelete, swipeLayout,
          tvMessage, tvTime);
    }
    // Reached only through a break; getResourceName reports the missing ID by name, for example
    // ...:id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
