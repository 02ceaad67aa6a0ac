/*
 * Gives typed access to the views of the toolbar_chat layout: a LinearLayout root holding an
 * AppBarLayout, a left ImageView, a CircularImageView, a title TextView and an inner LinearLayout.
 * inflate parses the layout unattached, optionally adds it to the parent, then calls bind. bind
 * looks up five children by id and checks each for null before building the holder. toolbarLayout
 * and the private rootView refer to the same object.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ToolbarChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final CircularImageView ivPofile;

  @NonNull
  public final LinearLayout layoutNormalTool;

  /**
   * This is the same object that getRoot returns; bind sets it by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final AppBarLayout topToolBar;

  @NonNull
  public final TextView tvTitle;

  private ToolbarChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeft,
      @NonNull CircularImageView ivPofile, @NonNull LinearLayout layoutNormalTool,
      @NonNull LinearLayout toolbarLayout, @NonNull AppBarLayout topToolBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivPofile = ivPofile;
    this.layoutNormalTool = layoutNormalTool;
    this.toolbarLayout = toolbarLayout;
    this.topToolBar = topToolBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the toolbar's own root instead of the parent; with
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Five lookups run in field order; the first null one ends the block with id still naming it.
    // For example, a missing top_tool_bar leaves id at R.id.top_tool_bar, and tvTitle is never
    // checked.
    missingId: {
      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivPofile;
      CircularImageView ivPofile = ViewBindings.findChildViewById(rootView, id);
      if (ivPofile == null) {
        break missingId;
      }

      id = R.id.layoutNormalTool;
      LinearLayout layoutNormalTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalTool == null) {
        break missingId;
      }

      // The root itself is taken by cast, so no id is recorded here, and a wrong root type gives
      // ClassCastException rather than the missing-view error.
      LinearLayout toolbarLayout = (LinearLayout) rootView;

      // The resource id is top_tool_bar while the field is topToolBar, so renaming the id in the
      // layout means changing this reference, not the field.
      id = R.id.top_tool_bar;
      AppBarLayout topToolBar = ViewBindings.findChildViewById(rootView, id);
      if (topToolBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarChatBinding((LinearLayout) rootView, ivLeft, ivPofile, layoutNormalTool,
          toolbarLayout, topToolBar, tvTitle);
    }
    // Reached only through a break; getResourceName turns id into the package-qualified name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
