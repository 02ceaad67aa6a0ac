/*
 * Holds typed references to the toolbar_common layout: twelve public view fields, of which
 * toolbarLayout is the root itself and the other eleven are children found by id. inflate parses
 * the layout detached, optionally adds it to the given parent, and delegates to bind. bind checks
 * every child in a fixed order and either builds the holder or throws, naming the first missing
 * one. All fields are final and set once in the private constructor, so toolbarLayout always
 * equals getRoot().
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icNotification;

  /**
   * Typed as AppCompatImageView, so the view with id imgDeleteGroup must be that class or a
   * subclass; a mismatch fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final AppCompatImageView imgDeleteGroup;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivSideMenu;

  @NonNull
  public final LinearLayout layoutNormalTool;

  @NonNull
  public final RelativeLayout relativeNotification;

  /**
   * Typed LinearLayout, so the view with id rlLeaveGroup must be a LinearLayout or bind fails on
   * assignment.
   */
  @NonNull
  public final LinearLayout rlLeaveGroup;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final AppBarLayout topToolBar;

  @NonNull
  public final TextView tvLeaveGroup;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private so that instances come only from bind, after all eleven lookups
   * have succeeded; rootView and toolbarLayout receive the same object.
   */
  private ToolbarCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView icNotification,
      @NonNull AppCompatImageView imgDeleteGroup, @NonNull ImageView ivDot,
      @NonNull ImageView ivLeft, @NonNull ImageView ivSideMenu,
      @NonNull LinearLayout layoutNormalTool, @NonNull RelativeLayout relativeNotification,
      @NonNull LinearLayout rlLeaveGroup, @NonNull LinearLayout toolbarLayout,
      @NonNull AppBarLayout topToolBar, @NonNull TextView tvLeaveGroup, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icNotification = icNotification;
    this.imgDeleteGroup = imgDeleteGroup;
    this.ivDot = ivDot;
    this.ivLeft = ivLeft;
    this.ivSideMenu = ivSideMenu;
    this.layoutNormalTool = layoutNormalTool;
    this.relativeNotification = relativeNotification;
    this.rlLeaveGroup = rlLeaveGroup;
    this.toolbarLayout = toolbarLayout;
    this.topToolBar = topToolBar;
    this.tvLeaveGroup = tvLeaveGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new LinearLayout rather than the
    // parent; the manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Eleven lookups run in field order. If relativeNotification is missing, the six views before
    // it have been found, id holds R.id.relativeNotification at the break, and rlLeaveGroup
    // through tvTitle are never searched.
    missingId: {
      id = R.id.icNotification;
      ImageView icNotification = ViewBindings.findChildViewById(rootView, id);
      if (icNotification == null) {
        break missingId;
      }

      id = R.id.imgDeleteGroup;
      AppCompatImageView imgDeleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteGroup == null) {
        break missingId;
      }

      id = R.id.ivDot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivSideMenu;
      ImageView ivSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSideMenu == null) {
        break missingId;
      }

      id = R.id.layoutNormalTool;
      LinearLayout layoutNormalTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalTool == null) {
        break missingId;
      }

      id = R.id.relativeNotification;
      RelativeLayout relativeNotification = ViewBindings.findChildViewById(rootView, id);
      if (relativeNotification == null) {
        break missingId;
      }

      id = R.id.rlLeaveGroup;
      LinearLayout rlLeaveGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlLeaveGroup == null) {
        break missingId;
      }

      // The root is reused by cast instead of being looked up, so id keeps the previous value, and
      // a root that is not a LinearLayout throws ClassCastException rather than the missing-view
      // error.
      LinearLayout toolbarLayout = (LinearLayout) rootView;

      // The resource id is top_tool_bar while the field is topToolBar; both must change together
      // if the layout id is renamed.
      id = R.id.top_tool_bar;
      AppBarLayout topToolBar = ViewBindings.findChildViewById(rootView, id);
      if (topToolBar == null) {
        break missingId;
      }

      id = R.id.tvLeaveGroup;
      TextView tvLeaveGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveGroup == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarCommonBinding((LinearLayout) rootView, icNotification, imgDeleteGroup,
          ivDot, ivLeft, ivSideMenu, layoutNormalTool, relativeNotification, rlLeaveGroup,
          toolbarLayout, topToolBar, tvLeaveGroup, tvTitle);
    }
    // Reached only through a break; the numeric id is resolved to its full resource name so the
    // exception states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
