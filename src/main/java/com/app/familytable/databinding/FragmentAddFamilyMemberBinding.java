/*
 * Exposes the fragment_add_family_member layout as typed fields. These are an add button, a
 * CountryCodePicker from the com.hbb20 library with an expand icon, mobile, email and name text
 * fields with their containers, and a relation spinner with its title and a plain View. inflate
 * creates the tree and hands it to bind, which resolves thirteen children by ID in order and fails
 * on the first missing one. constantRoot is the root cast to ConstraintLayout, so it and getRoot
 * return the same object.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.hbb20.CountryCodePicker;

public final class FragmentAddFamilyMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAdd;

  /**
   * A library widget, but bind treats it like any other view. If it is missing from the layout,
   * binding fails before any text field is looked up.
   */
  @NonNull
  public final CountryCodePicker ccp;

  /**
   * Assigned from the root itself rather than found by ID, so it is the same reference getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout constantRoot;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView icExpandCountry;

  @NonNull
  public final LinearLayout layoutFieldEmail;

  @NonNull
  public final LinearLayout layoutFieldMobile;

  @NonNull
  public final LinearLayout layoutFieldName;

  @NonNull
  public final LinearLayout layoutSelectCountry;

  @NonNull
  public final Spinner spinRelation;

  @NonNull
  public final TextView tvRelationTitle;

  /**
   * Declared as plain View, so any widget class with this ID satisfies bind.
   */
  @NonNull
  public final View viewRelation;

  /**
   * Argument order must match the call at the end of bind. Three EditText and four LinearLayout
   * parameters sit side by side, so a swap still compiles but crosses the fields.
   */
  private FragmentAddFamilyMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAdd, @NonNull CountryCodePicker ccp,
      @NonNull ConstraintLayout constantRoot, @NonNull EditText etMobile,
      @NonNull EditText etUserEmail, @NonNull EditText etUserName, @NonNull ImageView icExpandCountry,
      @NonNull LinearLayout layoutFieldEmail, @NonNull LinearLayout layoutFieldMobile,
      @NonNull LinearLayout layoutFieldName, @NonNull LinearLayout layoutSelectCountry,
      @NonNull Spinner spinRelation, @NonNull TextView tvRelationTitle, @NonNull View viewRelation) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.ccp = ccp;
    this.constantRoot = constantRoot;
    this.etMobile = etMobile;
    this.etUserEmail = etUserEmail;
    this.etUserName = etUserName;
    this.icExpandCountry = icExpandCountry;
    this.layoutFieldEmail = layoutFieldEmail;
    this.layoutFieldMobile = layoutFieldMobile;
    this.layoutFieldName = layoutFieldName;
    this.layoutSelectCountry = layoutSelectCountry;
    this.spinRelation = spinRelation;
    this.tvRelationTitle = tvRelationTitle;
    this.viewRelation = viewRelation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is explicit below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Checks follow field order. With both ccp and etMobile missing, the error names ccp, because
    // the block exits at the first failure.
    missingId: {
      id = R.id.btnAdd;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.ccp;
      // The assignment casts to CountryCodePicker. A differently typed view under this ID throws
      // ClassCastException rather than returning null.
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      // This cast happens after the first two lookups. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the text fields are checked.
      ConstraintLayout constantRoot = (ConstraintLayout) rootView;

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

      id = R.id.layoutFieldEmail;
      LinearLayout layoutFieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldEmail == null) {
        break missingId;
      }

      id = R.id.layoutFieldMobile;
      LinearLayout layoutFieldMobile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldMobile == null) {
        break missingId;
      }

      id = R.id.layoutFieldName;
      LinearLayout layoutFieldName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldName == null) {
        break missingId;
      }

      id = R.id.layoutSelectCountry;
      LinearLayout layoutSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCountry == null) {
        break missingId;
      }

      id = R.id.spinRelation;
      Spinner spinRelation = ViewBindings.findChildViewById(rootView, id);
      if (spinRelation == null) {
        break missingId;
      }

      id = R.id.tvRelationTitle;
      TextView tvRelationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationTitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching it means the twelve before it succeeded.
      id = R.id.viewRelation;
      View viewRelation = ViewBindings.findChildViewById(rootView, id);
      if (viewRelation == null) {
        break missingId;
      }

      // rootView is cast again for the root field. It is the same object already held in
      // constantRoot.
      return new FragmentAddFamilyMemberBinding((ConstraintLayout) rootView, btnAdd, ccp,
          constantRoot, etMobile, etUserEmail, etUserName, icExpandCountry, layoutFieldEmail,
          layoutFieldMobile, layoutFieldName, layoutSelectCountry, spinRelation, tvRelationTitle,
          viewRelation);
    }
    // id holds whichever lookup failed, so the message names a single missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
