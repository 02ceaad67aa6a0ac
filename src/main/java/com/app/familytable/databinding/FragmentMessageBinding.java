/*
 * Gives typed access to a FrameLayout-rooted screen with a message list and a no-data layout.
 * inflate creates the tree and bind looks up both children. bind builds the binding when both
 * exist and otherwise throws with the missing ID's resource name.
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
 * Binds fragment_message, the list of the user's conversations.
 */
public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final RecyclerView rvMessage;

  private FragmentMessageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutNoData,
      @NonNull RecyclerView rvMessage) {
    this.rootView = rootView;
    this.layoutNoData = layoutNoData;
    this.rvMessage = rvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout root for bind; attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found, for
    // example rvMessage when only the list is missing.
    int id;
    missingId: {
      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      // Both lookups have passed here; the cast needs rootView to be this layout's FrameLayout
      // root.
      return new FragmentMessageBinding((FrameLayout) rootView, layoutNoData, rvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
