/*
 * Binds a notifications screen made of a pull-to-refresh container, a list and an empty-state
 * layout under a FrameLayout root. inflate creates the tree and delegates to bind, which looks up
 * the three children in order and returns the binding only when all exist. The first missing one
 * ends bind with a NullPointerException naming its ID.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds fragment_notification: the pull-to-refresh list and the layout shown when it is empty.
 */
public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final RecyclerView rvNotifications;

  /**
   * The SwipeRefreshLayout is found under the root like the other views; bind does not check
   * whether it contains the list.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRef;

  private FragmentNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutNoData, @NonNull RecyclerView rvNotifications,
      @NonNull SwipeRefreshLayout swipeToRef) {
    this.rootView = rootView;
    this.layoutNoData = layoutNoData;
    this.rvNotifications = rvNotifications;
    this.swipeToRef = swipeToRef;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching is done by addView so the FrameLayout
    // root reaches bind.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      // Checked last; if swipeToRef and rvNotifications are both missing, rvNotifications is the
      // one reported.
      id = R.id.swipeToRef;
      SwipeRefreshLayout swipeToRef = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRef == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((FrameLayout) rootView, layoutNoData, rvNotifications,
          swipeToRef);
    }
    // Only a break reaches here, and id then names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
