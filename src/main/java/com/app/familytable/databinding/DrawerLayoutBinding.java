/*
 * Binds the drawer_layout tree, a root ConstraintLayout containing a RecyclerView, to typed
 * fields. The inflate overloads create that tree and pass it to bind. bind requires the
 * RecyclerView and then wraps both views in an instance whose fields are final.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class DrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSideNav;

  private DrawerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSideNav) {
    this.rootView = rootView;
    this.rvSideNav = rvSideNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root is created detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params. Attaching happens through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view error from this class names rvSideNav.
      id = R.id.rvSideNav;
      RecyclerView rvSideNav = ViewBindings.findChildViewById(rootView, id);
      if (rvSideNav == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DrawerLayoutBinding((ConstraintLayout) rootView, rvSideNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
