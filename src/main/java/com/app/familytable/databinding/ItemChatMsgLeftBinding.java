/*
 * Wraps item_chat_msg_left, rooted at a LinearLayout, and exposes four TextViews from it. Both
 * inflate overloads end in bind, which looks each one up below the root. The instance is built
 * only once all four exist.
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
 * Binds item_chat_msg_left, a message from someone else, with its date header and sender name.
 */
public final class ItemChatMsgLeftBinding implements ViewBinding {
  /**
   * getRoot returns this with the LinearLayout type that bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMsgLeft;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvTimeLeft;

  private ItemChatMsgLeftBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvMsgLeft, @NonNull TextView tvSenderName, @NonNull TextView tvTimeLeft) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvMsgLeft = tvMsgLeft;
    this.tvSenderName = tvSenderName;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMsgLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMsgLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, and addView below does the attaching. A true flag
    // with a null parent therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_msg_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMsgLeftBinding bind(@NonNull View rootView) {
    int id;
    // Views are tried in alphabetical name order. A break leaves id at the first missing one, such
    // as tvDate when tvDate and tvTimeLeft are both absent.
    missingId: {
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMsgLeft;
      TextView tvMsgLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgLeft == null) {
        break missingId;
      }

      id = R.id.tvSenderName;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      return new ItemChatMsgLeftBinding((LinearLayout) rootView, tvDate, tvMsgLeft, tvSenderName,
          tvTimeLeft);
    }
    // Converts that id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
