/*
 * Binds the profile-editing screen: a circular profile picture with an update icon, text fields
 * for name, e-mail and mobile, a country code picker with a selectable row and expand icon, and a
 * save button. inflate creates the scrollable layout and forwards its root to bind, which resolves
 * nine children in alphabetical ID order and returns a binding holding them all. If any lookup
 * fails, bind stops there and throws a NullPointerException naming that ID, so no partly filled
 * binding is ever returned.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

import com.hbb20.CountryCodePicker;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Binds fragment_my_profile: the profile picture, the name, e-mail and phone fields, the country
 * code picker and the Save Changes button.
 */
public final class FragmentMyProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSaveChanges;

  /**
   * Typed as the library's CountryCodePicker. The view found for this id must be of that class, or
   * the assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView icExpandCountry;

  /**
   * Declared with the library's CircularImageView type, so callers can use that class's own
   * methods directly.
   */
  @NonNull
  public final CircularImageView ivProfile;

  @NonNull
  public final ImageView ivUpdateProfilePic;

  @NonNull
  public final LinearLayout layoutSelectCountry;

  private FragmentMyProfileBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSaveChanges, @NonNull CountryCodePicker ccp,
      @NonNull EditText etMobile, @NonNull EditText etUserEmail, @NonNull EditText etUserName,
      @NonNull ImageView icExpandCountry, @NonNull CircularImageView ivProfile,
      @NonNull ImageView ivUpdateProfilePic, @NonNull LinearLayout layoutSelectCountry) {
    this.rootView = rootView;
    this.btnSaveChanges = btnSaveChanges;
    this.ccp = ccp;
    this.etMobile = etMobile;
    this.etUserEmail = etUserEmail;
    this.etUserName = etUserName;
    this.icExpandCountry = icExpandCountry;
    this.ivProfile = ivProfile;
    this.ivUpdateProfilePic = ivUpdateProfilePic;
    this.layoutSelectCountry = layoutSelectCountry;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives back the inflated ScrollView instead of parent.
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress. A layout missing both etUserName and ivProfile
    // reports etUserName, because it is checked fifth and ivProfile seventh.
    int id;
    missingId: {
      id = R.id.btnSaveChanges;
      AppCompatButton btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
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

      id = R.id.icExpandCountry;
      ImageView icExpandCountry = ViewBindings.findChildViewById(rootView, id);
      if (icExpandCountry == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      CircularImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivUpdateProfilePic;
      ImageView ivUpdateProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateProfilePic == null) {
        break missingId;
      }

      id = R.id.layoutSelectCountry;
      LinearLayout layoutSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCountry == null) {
        break missingId;
      }

      // Reached only after all nine views are found; the ScrollView cast requires the root of this
      // layout.
      return new FragmentMyProfileBinding((ScrollView) rootView, btnSaveChanges, ccp, etMobile,
          etUserEmail, etUserName, icExpandCountry, ivProfile, ivUpdateProfilePic,
          layoutSelectCountry);
    }
    // Converts the int id left by the break into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
