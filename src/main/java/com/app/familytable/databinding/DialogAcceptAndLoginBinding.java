/*
 * Wraps the dialog_accept_and_login layout so callers reach its root ConstraintLayout, positive
 * button, close icon and two title texts as typed fields rather than repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind finds the four children by ID
 * and constructs the instance through the private constructor. bind can also wrap a tree that was
 * inflated elsewhere, and all fields are final once set.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class DialogAcceptAndLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPositiveButton;

  @NonNull
  public final AppCompatImageView imgCloseIcon;

  @NonNull
  public final TextView txtDalAcceptTitle;

  @NonNull
  public final AppCompatTextView txtDalTermsConditionTitle;

  /**
   * Private, so every instance comes from bind, which has already rejected any null view before
   * calling here.
   */
  private DialogAcceptAndLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPositiveButton, @NonNull AppCompatImageView imgCloseIcon,
      @NonNull TextView txtDalAcceptTitle, @NonNull AppCompatTextView txtDalTermsConditionTitle) {
    this.rootView = rootView;
    this.btnPositiveButton = btnPositiveButton;
    this.imgCloseIcon = imgCloseIcon;
    this.txtDalAcceptTitle = txtDalAcceptTitle;
    this.txtDalTermsConditionTitle = txtDalTermsConditionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcceptAndLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptAndLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root, and
    // attaching is done separately below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_accept_and_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptAndLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labelled block exits on the first missing view, so only that view's ID reaches the error
    // below. For example, if imgCloseIcon is absent, the two text lookups never run.
    missingId: {
      id = R.id.btnPositiveButton;
      AppCompatButton btnPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (btnPositiveButton == null) {
        break missingId;
      }

      id = R.id.imgCloseIcon;
      AppCompatImageView imgCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseIcon == null) {
        break missingId;
      }

      id = R.id.txtDalAcceptTitle;
      TextView txtDalAcceptTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDalAcceptTitle == null) {
        break missingId;
      }

      id = R.id.txtDalTermsConditionTitle;
      AppCompatTextView txtDalTermsConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDalTermsConditionTitle == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout,
      // even though all four children were found.
      return new DialogAcceptAndLoginBinding((ConstraintLayout) rootView, btnPositiveButton,
          imgCloseIcon, txtDalAcceptTitle, txtDalTermsConditionTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
