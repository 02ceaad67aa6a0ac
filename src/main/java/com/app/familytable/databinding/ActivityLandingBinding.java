/*
 * Wraps the landing screen's view tree, whose root is itself the drawer, together with the side
 * navigation menu and the bindings of two included layouts. inflate creates the tree and passes
 * its root to bind. bind resolves each child in order and nests a child binding for each include,
 * so callers reach the included views through layoutDrawer and toolbarApp.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds activity_landing: the drawer (its root), the side menu and the two included layouts.
 */
public final class ActivityLandingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it under both names.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final DrawerLayoutBinding layoutDrawer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ToolbarCommonBinding toolbarApp;

  private ActivityLandingBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull DrawerLayoutBinding layoutDrawer,
      @NonNull NavigationView navigationView, @NonNull ToolbarCommonBinding toolbarApp) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.layoutDrawer = layoutDrawer;
    this.navigationView = navigationView;
    this.toolbarApp = toolbarApp;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so the returned view
    // stays the layout root that bind casts to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException instead of the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layoutDrawer;
      View layoutDrawer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrawer == null) {
        break missingId;
      }
      // An include is found as a plain View and then bound by its own binding class. This happens
      // before navigationView is looked up, so any exception from that bind surfaces first.
      DrawerLayoutBinding binding_layoutDrawer = DrawerLayoutBinding.bind(layoutDrawer);

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.toolbar_app;
      View toolbarApp = ViewBindings.findChildViewById(rootView, id);
      if (toolbarApp == null) {
        break missingId;
      }
      ToolbarCommonBinding binding_toolbarApp = ToolbarCommonBinding.bind(toolbarApp);

      return new ActivityLandingBinding((DrawerLayout) rootView, drawerLayout,
          binding_layoutDrawer, navigationView, binding_toolbarApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
