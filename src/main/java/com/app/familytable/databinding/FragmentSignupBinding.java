/*
 * Wraps the fragment_signup layout, rooted at a ScrollView, and exposes thirteen of its children
 * as final fields. These are a button, a country picker, five EditTexts, an image view, a
 * container, a check box, a TextInputLayout and two text views. inflate builds the view tree, and
 * bind resolves all thirteen children in one pass. The private constructor runs only once every
 * lookup succeeded. Because lookups stop at the first absent view, a layout change that drops or
 * renames any of these ids fails at bind time with that view's name, rather than leaving a null
 * field.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Binding for fragment_signup: name, e-mail, the two password fields (the first inside tlPassword,
 * whose end icon toggles both), country picker and mobile, the terms check box and its link, and
 * the sign-up button and the link back to login.
 */
public final class FragmentSignupBinding implements ViewBinding {
  /**
   * ScrollView to match the cast in bind; getRoot returns it with that type, and a layout with a
   * different root fails the cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSignup;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etUserConfPassword;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserName;

  /**
   * etUserPassword and tlPassword are looked up separately from the root, and each lookup searches
   * at any depth below it. Nesting one inside the other therefore does not change how either is
   * found.
   */
  @NonNull
  public final EditText etUserPassword;

  @NonNull
  public final ImageView icExpandCountry;

  @NonNull
  public final LinearLayout layoutSelectCountry;

  @NonNull
  public final CheckBox notiCheck;

  @NonNull
  public final TextInputLayout tlPassword;

  @NonNull
  public final TextView tvCheckEnable;

  @NonNull
  public final TextView tvLogin;

  private FragmentSignupBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnSignup,
      @NonNull CountryCodePicker ccp, @NonNull EditText etMobile,
      @NonNull EditText etUserConfPassword, @NonNull EditText etUserEmail,
      @NonNull EditText etUserName, @NonNull EditText etUserPassword,
      @NonNull ImageView icExpandCountry, @NonNull LinearLayout layoutSelectCountry,
      @NonNull CheckBox notiCheck, @NonNull TextInputLayout tlPassword,
      @NonNull TextView tvCheckEnable, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.ccp = ccp;
    this.etMobile = etMobile;
    this.etUserConfPassword = etUserConfPassword;
    this.etUserEmail = etUserEmail;
    this.etUserName = etUserName;
    this.etUserPassword = etUserPassword;
    this.icExpandCountry = icExpandCountry;
    this.layoutSelectCountry = layoutSelectCountry;
    this.notiCheck = notiCheck;
    this.tlPassword = tlPassword;
    this.tvCheckEnable = tvCheckEnable;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the explicit addView below attaches
    // instead. As a result, attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in alphabetical order of view name, and id is overwritten before each
    // one. On a break, id names the first absent view. For example, if both are gone, the error
    // names etMobile rather than tvLogin.
    missingId: {
      id = R.id.btnSignup;
      AppCompatButton btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etUserConfPassword;
      EditText etUserConfPassword = ViewBindings.findChildViewById(rootView, id);
      if (etUserConfPassword == null) {
        break missingId;
      }

      id = R.id.etUserEmail;
      EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.etUserPassword;
      EditText etUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etUserPassword == null) {
        break missingId;
      }

      id = R.id.icExpandCountry;
      ImageView icExpandCountry = ViewBindings.findChildViewById(rootView, id);
      if (icExpandCountry == null) {
        break missingId;
      }

      id = R.id.layoutSelectCountry;
      LinearLayout layoutSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCountry == null) {
        break missingId;
      }

      id = R.id.notiCheck;
      CheckBox notiCheck = ViewBindings.findChildViewById(rootView, id);
      if (notiCheck == null) {
        break missingId;
      }

      id = R.id.tlPassword;
      TextInputLayout tlPassword = ViewBindings.findChildViewById(rootView, id);
      if (tlPassword == null) {
        break missingId;
      }

      id = R.id.tvCheckEnable;
      TextView tvCheckEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckEnable == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Only reached after all thirteen views resolved, so every argument here is non-null.
      return new FragmentSignupBinding((ScrollView) rootView, btnSignup, ccp, etMobile,
          etUserConfPassword, etUserEmail, etUserName, etUserPassword, icExpandCountry,
          layoutSelectCountry, notiCheck, tlPassword, tvCheckEnable, tvLogin);
    }
    // Maps the numeric id back to its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
