/*
 * Gives typed access to a dialog layout with a title, a message, a divider and positive and
 * negative text actions. inflate builds the layout and bind resolves all five children under the
 * root. bind returns a binding only when every one is present; otherwise it throws a
 * NullPointerException naming the first missing ID in lookup order.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds custom_logout_dialog, the two-button message dialog of Utils.showDialogMessages.
 */
public final class CustomLogoutDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so callers get only View methods for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNegative;

  @NonNull
  public final TextView txtPositive;

  @NonNull
  public final TextView txtTitle;

  private CustomLogoutDialogBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView txtMessage, @NonNull TextView txtNegative, @NonNull TextView txtPositive,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.txtMessage = txtMessage;
    this.txtNegative = txtNegative;
    this.txtPositive = txtPositive;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLogoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLogoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent for layout parameters but does not attach; attaching happens
    // next, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_logout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLogoutDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order: divider, message, negative, positive, title. With both
      // txt_negative and txt_title absent, the break fires at txt_negative and the error names
      // that ID.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_negative;
      TextView txtNegative = ViewBindings.findChildViewById(rootView, id);
      if (txtNegative == null) {
        break missingId;
      }

      id = R.id.txt_positive;
      TextView txtPositive = ViewBindings.findChildViewById(rootView, id);
      if (txtPositive == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CustomLogoutDialogBinding((LinearLayout) rootView, divider, txtMessage,
          txtNegative, txtPositive, txtTitle);
    }
    // getResourceName turns the recorded int id into its package:type/entry name so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
