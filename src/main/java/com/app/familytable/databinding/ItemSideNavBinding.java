/*
 * Holds typed references to item_side_nav, whose ConstraintLayout root contains an image and a
 * title. bind casts the root for both rootView and constraintRoot, then finds the image and the
 * title by ID. The inflate overloads inflate the layout and delegate to bind.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds item_side_nav, one row of the side menu; constraintRoot is the root itself.
 */
public final class ItemSideNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  private ItemSideNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull ImageView ivImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSideNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSideNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout parameters but attaches only through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_side_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSideNavBinding bind(@NonNull View rootView) {
    // After a break, this holds the ID that was not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException before id is ever assigned.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.ivImage;
      // findChildViewById looks only below the root, which is why the root's own view comes from
      // the cast instead.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSideNavBinding((ConstraintLayout) rootView, constraintRoot, ivImage, tvTitle);
    }
    // Reached only by a break from a failed lookup; for example, a missing tvTitle yields
    // ...:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
