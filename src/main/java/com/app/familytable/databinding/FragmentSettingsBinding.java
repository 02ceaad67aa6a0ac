/*
 * Wraps the fragment_settings layout, whose root must be a LinearLayout, and exposes three of its
 * children as final fields. Both inflate paths end in bind, which finds each child once below the
 * root. Because the constructor is private and called only after every lookup succeeds, every
 * field is non-null once an instance exists.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binds fragment_settings: the notifications switch and the change-password and delete-account
 * cards.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, the type that bind casts the root to; any other
   * root type fails that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardChangePass;

  @NonNull
  public final CardView cardDeleteAccount;

  @NonNull
  public final SwitchCompat switchNotification;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull CardView cardChangePass,
      @NonNull CardView cardDeleteAccount, @NonNull SwitchCompat switchNotification) {
    this.rootView = rootView;
    this.cardChangePass = cardChangePass;
    this.cardDeleteAccount = cardDeleteAccount;
    this.switchNotification = switchNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the parent only shapes layout params. The addView below does
    // the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The two cards are checked before the switch, in name order. The first one absent leaves its
    // id in id and jumps past the constructor to the error, so a missing cardChangePass is
    // reported even if the switch is gone too.
    missingId: {
      id = R.id.cardChangePass;
      CardView cardChangePass = ViewBindings.findChildViewById(rootView, id);
      if (cardChangePass == null) {
        break missingId;
      }

      id = R.id.cardDeleteAccount;
      CardView cardDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cardDeleteAccount == null) {
        break missingId;
      }

      id = R.id.switchNotification;
      SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, cardChangePass, cardDeleteAccount,
          switchNotification);
    }
    // Turns the numeric id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
