/*
 * Wraps the fragment_view layout, rooted at a FrameLayout, and exposes eight children. These are a
 * SliderView, three ImageViews, a ProgressBar, a RelativeLayout, a TextView and a VideoView.
 * inflate builds the tree and hands it to bind, which resolves each child once below the root. The
 * private constructor runs only after all eight are found. Callers then use these fixed references
 * instead of searching the tree again.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.smarteist.autoimageslider.SliderView;

/**
 * Binding for fragment_view: the slider with its counter, the single-item preview with its play
 * button, the video player with its progress bar, and the close button.
 */
public final class FragmentViewBinding implements ViewBinding {
  /**
   * Cast to FrameLayout in bind and returned with that type by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Looked up on its own, independently of imageSlider. It is found the same way whether or not
   * the slider sits inside it.
   */
  @NonNull
  public final RelativeLayout sliderRelative;

  @NonNull
  public final TextView tvlimit;

  @NonNull
  public final VideoView vidPlayer;

  private FragmentViewBinding(@NonNull FrameLayout rootView, @NonNull SliderView imageSlider,
      @NonNull ImageView imgPlay, @NonNull ImageView ivClose, @NonNull ImageView ivPreview,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout sliderRelative,
      @NonNull TextView tvlimit, @NonNull VideoView vidPlayer) {
    this.rootView = rootView;
    this.imageSlider = imageSlider;
    this.imgPlay = imgPlay;
    this.ivClose = ivClose;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.sliderRelative = sliderRelative;
    this.tvlimit = tvlimit;
    this.vidPlayer = vidPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never attaches. addView below does it instead, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow alphabetical view names, and id keeps the last one tried, so the first absent
    // view is reported. For example, imgPlay is reported rather than vidPlayer if both are
    // missing.
    missingId: {
      id = R.id.imageSlider;
      SliderView imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sliderRelative;
      RelativeLayout sliderRelative = ViewBindings.findChildViewById(rootView, id);
      if (sliderRelative == null) {
        break missingId;
      }

      id = R.id.tvlimit;
      TextView tvlimit = ViewBindings.findChildViewById(rootView, id);
      if (tvlimit == null) {
        break missingId;
      }

      id = R.id.vidPlayer;
      VideoView vidPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vidPlayer == null) {
        break missingId;
      }

      // Only reached with all eight references non-null.
      return new FragmentViewBinding((FrameLayout) rootView, imageSlider, imgPlay, ivClose,
          ivPreview, progressBar, sliderRelative, tvlimit, vidPlayer);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
