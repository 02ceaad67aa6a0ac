/*
 * Exposes the home screen's member list, its add button and its empty-state layout as typed
 * fields. bind walks the three IDs in order under the given root and builds the binding only when
 * all are found. The inflate overloads create the layout first and then delegate to bind.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds fragment_home: the member list, its add button and the layout shown when it is empty.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFamilyMem;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final RecyclerView rvMember;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView addFamilyMem,
      @NonNull LinearLayout layoutNoData, @NonNull RecyclerView rvMember) {
    this.rootView = rootView;
    this.addFamilyMem = addFamilyMem;
    this.layoutNoData = layoutNoData;
    this.rvMember = rvMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; addView handles attachToParent. This keeps
    // the value returned here the LinearLayout root, and it requires a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addFamilyMem;
      ImageView addFamilyMem = ViewBindings.findChildViewById(rootView, id);
      if (addFamilyMem == null) {
        break missingId;
      }

      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      // Checked last, so if rvMember and addFamilyMem are both missing the error reports
      // addFamilyMem.
      id = R.id.rvMember;
      RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
      if (rvMember == null) {
        break missingId;
      }

      // The cast to LinearLayout requires rootView to be this layout's root; any other view type
      // throws ClassCastException here after all lookups pass.
      return new FragmentHomeBinding((LinearLayout) rootView, addFamilyMem, layoutNoData, rvMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
