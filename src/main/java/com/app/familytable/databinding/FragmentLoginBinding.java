/*
 * Binds the login screen's scrollable form: two text fields, a submit button, two text links and
 * two image buttons. inflate creates the view tree and passes its root to bind, which resolves
 * seven children in a fixed order. Success yields a binding whose fields never change; any absent
 * child aborts with a NullPointerException naming that ID.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

/**
 * Binding for fragment_login: the e-mail and password fields, the login button, the links to sign
 * up and forgot password, and the Google and Facebook buttons.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The ScrollView root; bind casts to it only after all seven lookups succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserPassword;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgGoogle;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSignup;

  /**
   * Private so that instances come only from bind or inflate, which supply a found view for every
   * field.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnLogin,
      @NonNull EditText etUserEmail, @NonNull EditText etUserPassword,
      @NonNull ImageView imgFacebook, @NonNull ImageView imgGoogle,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvSignup) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etUserEmail = etUserEmail;
    this.etUserPassword = etUserPassword;
    this.imgFacebook = imgFacebook;
    this.imgGoogle = imgGoogle;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSignup = tvSignup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so the inflater returns the ScrollView root, not the
    // parent, keeping the later cast valid.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. A break out of the labeled block jumps past the return,
    // so the code after it sees the failing ID.
    int id;
    missingId: {
      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etUserEmail;
      EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.etUserPassword;
      EditText etUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etUserPassword == null) {
        break missingId;
      }

      // The image views for the two social logins are checked before the two text links. With
      // imgGoogle and tvSignup both missing, only imgGoogle is reported.
      id = R.id.imgFacebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.imgGoogle;
      ImageView imgGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgGoogle == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvSignup;
      TextView tvSignup = ViewBindings.findChildViewById(rootView, id);
      if (tvSignup == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ScrollView) rootView, btnLogin, etUserEmail, etUserPassword,
          imgFacebook, imgGoogle, tvForgotPassword, tvSignup);
    }
    // Reached only through a break; getResourceName yields the package:type/entry form of the
    // failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
