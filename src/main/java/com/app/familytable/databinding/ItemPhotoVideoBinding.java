/*
 * Holds typed references to the three image views of item_photo_video under a FrameLayout root.
 * The inflate overloads inflate the layout and pass the root to bind. bind finds ivDeleteMedia,
 * ivIdentifier and ivPlaceholder in that order and throws for the first one that is absent.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binding for item_photo_video: one grid cell with the picture, the photo/video badge and the
 * delete control.
 */
public final class ItemPhotoVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; because the root is a FrameLayout, its children are stacked over one
   * another.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDeleteMedia;

  @NonNull
  public final ImageView ivIdentifier;

  @NonNull
  public final ImageView ivPlaceholder;

  private ItemPhotoVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDeleteMedia,
      @NonNull ImageView ivIdentifier, @NonNull ImageView ivPlaceholder) {
    this.rootView = rootView;
    this.ivDeleteMedia = ivDeleteMedia;
    this.ivIdentifier = ivIdentifier;
    this.ivPlaceholder = ivPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoVideoBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress so the failure path can name it.
    int id;
    missingId: {
      id = R.id.ivDeleteMedia;
      ImageView ivDeleteMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteMedia == null) {
        break missingId;
      }

      id = R.id.ivIdentifier;
      ImageView ivIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentifier == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout rather than found by ID, so a layout with another root
      // type fails here.
      return new ItemPhotoVideoBinding((FrameLayout) rootView, ivDeleteMedia, ivIdentifier,
          ivPlaceholder);
    }
    // Only a break reaches this line; with ivIdentifier missing, the message names
    // ...:id/ivIdentifier and ivPlaceholder is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
