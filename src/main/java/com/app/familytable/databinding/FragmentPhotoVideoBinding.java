/*
 * Inflates or wraps the fragment_photo_video layout and holds direct references to five of its
 * child views, so callers read fields instead of repeating findViewById. Both inflate overloads
 * end in bind, which resolves every child once and only then builds the object. The constructor is
 * private, so an instance exists only when all five views were found under a FrameLayout root.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binding for fragment_photo_video: the group picker row, the media grid, the no-data view and the
 * upload button.
 */
public final class FragmentPhotoVideoBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that type. A layout whose top view is another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addFamilyPhoto;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final LinearLayout llGroupsList;

  @NonNull
  public final RecyclerView rvFamilyEvents;

  @NonNull
  public final Spinner spinCategory;

  private FragmentPhotoVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView addFamilyPhoto,
      @NonNull LinearLayout layoutNoData, @NonNull LinearLayout llGroupsList,
      @NonNull RecyclerView rvFamilyEvents, @NonNull Spinner spinCategory) {
    this.rootView = rootView;
    this.addFamilyPhoto = addFamilyPhoto;
    this.layoutNoData = layoutNoData;
    this.llGroupsList = llGroupsList;
    this.rvFamilyEvents = rvFamilyEvents;
    this.spinCategory = spinCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Attaching
    // is left to the explicit addView below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photo_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of view name, and id always holds the one just tried. A
    // break therefore leaves the first absent view's id for the message below. For example, with
    // both layoutNoData and spinCategory absent, the error names layoutNoData.
    missingId: {
      id = R.id.addFamilyPhoto;
      ImageView addFamilyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addFamilyPhoto == null) {
        break missingId;
      }

      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.llGroupsList;
      LinearLayout llGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (llGroupsList == null) {
        break missingId;
      }

      id = R.id.rvFamilyEvents;
      RecyclerView rvFamilyEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilyEvents == null) {
        break missingId;
      }

      id = R.id.spinCategory;
      Spinner spinCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinCategory == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field passed in is non-null.
      return new FragmentPhotoVideoBinding((FrameLayout) rootView, addFamilyPhoto, layoutNoData,
          llGroupsList, rvFamilyEvents, spinCategory);
    }
    // getResourceName gives the full "package:id/name" form of the missing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
