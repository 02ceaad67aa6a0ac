/*
 * Exposes the views of the fragment_add_family_events layout as typed final fields. These are two
 * buttons, an image card with its picture and caption, name, details and category text fields, a
 * category spinner with a second category container, date views and two plain views. inflate
 * builds the tree and passes it to bind, which looks up nineteen child views in a fixed order and
 * aborts on the first one missing. The root is stored twice, as rootView behind getRoot and as
 * constantRoot, so both refer to the same object.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class FragmentAddFamilyEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final AppCompatButton btnCancelEvent;

  @NonNull
  public final CardView cardEventImage;

  /**
   * Same object as rootView. bind assigns it from the root itself rather than searching for it by
   * ID.
   */
  @NonNull
  public final ConstraintLayout constantRoot;

  @NonNull
  public final EditText edtCategory;

  @NonNull
  public final EditText etDetails;

  @NonNull
  public final EditText etEventName;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final ImageView ivEventPic;

  @NonNull
  public final LinearLayout layoutDatePick;

  @NonNull
  public final LinearLayout layoutFieldDate;

  @NonNull
  public final LinearLayout layoutFieldDesc;

  @NonNull
  public final LinearLayout layoutFieldName;

  @NonNull
  public final LinearLayout llOtherCategory;

  @NonNull
  public final Spinner spinCategory;

  @NonNull
  public final TextView tvAddEventPhoto;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final TextView tvRelationTitle;

  /**
   * Typed only as View, so bind accepts a widget of any class carrying this ID.
   */
  @NonNull
  public final View viewRelation;

  @NonNull
  public final View viewSpace;

  /**
   * Argument order must match the call at the end of bind, where neighbours share a type. Swapping
   * two EditText or LinearLayout arguments would still compile but wire fields to the wrong views.
   */
  private FragmentAddFamilyEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAdd, @NonNull AppCompatButton btnCancelEvent,
      @NonNull CardView cardEventImage, @NonNull ConstraintLayout constantRoot,
      @NonNull EditText edtCategory, @NonNull EditText etDetails, @NonNull EditText etEventName,
      @NonNull ImageView ivDate, @NonNull ImageView ivEventPic, @NonNull LinearLayout layoutDatePick,
      @NonNull LinearLayout layoutFieldDate, @NonNull LinearLayout layoutFieldDesc,
      @NonNull LinearLayout layoutFieldName, @NonNull LinearLayout llOtherCategory,
      @NonNull Spinner spinCategory, @NonNull TextView tvAddEventPhoto,
      @NonNull AppCompatTextView tvDate, @NonNull TextView tvRelationTitle,
      @NonNull View viewRelation, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnCancelEvent = btnCancelEvent;
    this.cardEventImage = cardEventImage;
    this.constantRoot = constantRoot;
    this.edtCategory = edtCategory;
    this.etDetails = etDetails;
    this.etEventName = etEventName;
    this.ivDate = ivDate;
    this.ivEventPic = ivEventPic;
    this.layoutDatePick = layoutDatePick;
    this.layoutFieldDate = layoutFieldDate;
    this.layoutFieldDesc = layoutFieldDesc;
    this.layoutFieldName = layoutFieldName;
    this.llOtherCategory = llOtherCategory;
    this.spinCategory = spinCategory;
    this.tvAddEventPhoto = tvAddEventPhoto;
    this.tvDate = tvDate;
    this.tvRelationTitle = tvRelationTitle;
    this.viewRelation = viewRelation;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFamilyEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFamilyEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_add_family_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFamilyEventsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order. If, say, cardEventImage is missing, the sixteen lookups after it
    // never run and the exception names cardEventImage.
    missingId: {
      id = R.id.btnAdd;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnCancelEvent;
      AppCompatButton btnCancelEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelEvent == null) {
        break missingId;
      }

      id = R.id.cardEventImage;
      CardView cardEventImage = ViewBindings.findChildViewById(rootView, id);
      if (cardEventImage == null) {
        break missingId;
      }

      // constantRoot is the root itself, so it needs no lookup or null check. This cast throws
      // ClassCastException if the root is not a ConstraintLayout, after the first three lookups
      // have already succeeded.
      ConstraintLayout constantRoot = (ConstraintLayout) rootView;

      id = R.id.edtCategory;
      // findChildViewById is generic. If a view with this ID has an incompatible class, the
      // assignment throws ClassCastException instead of yielding null.
      EditText edtCategory = ViewBindings.findChildViewById(rootView, id);
      if (edtCategory == null) {
        break missingId;
      }

      id = R.id.etDetails;
      EditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.etEventName;
      EditText etEventName = ViewBindings.findChildViewById(rootView, id);
      if (etEventName == null) {
        break missingId;
      }

      id = R.id.ivDate;
      ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.ivEventPic;
      ImageView ivEventPic = ViewBindings.findChildViewById(rootView, id);
      if (ivEventPic == null) {
        break missingId;
      }

      id = R.id.layoutDatePick;
      LinearLayout layoutDatePick = ViewBindings.findChildViewById(rootView, id);
      if (layoutDatePick == null) {
        break missingId;
      }

      id = R.id.layoutFieldDate;
      LinearLayout layoutFieldDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldDate == null) {
        break missingId;
      }

      id = R.id.layoutFieldDesc;
      LinearLayout layoutFieldDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldDesc == null) {
        break missingId;
      }

      id = R.id.layoutFieldName;
      LinearLayout layoutFieldName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldName == null) {
        break missingId;
      }

      id = R.id.llOtherCategory;
      LinearLayout llOtherCategory = ViewBindings.findChildViewById(rootView, id);
      if (llOtherCategory == null) {
        break missingId;
      }

      // The spinner is required like the text fields. A layout variant without it fails binding
      // even if every other view exists.
      id = R.id.spinCategory;
      Spinner spinCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinCategory == null) {
        break missingId;
      }

      id = R.id.tvAddEventPhoto;
      TextView tvAddEventPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAddEventPhoto == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvRelationTitle;
      TextView tvRelationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationTitle == null) {
        break missingId;
      }

      // viewRelation and viewSpace are the last two checks. Reaching them means the seventeen
      // earlier lookups all succeeded.
      id = R.id.viewRelation;
      View viewRelation = ViewBindings.findChildViewById(rootView, id);
      if (viewRelation == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root reference goes in twice, directly and through constantRoot, so getRoot and
      // constantRoot return the same object.
      return new FragmentAddFamilyEventsBinding((ConstraintLayout) rootView, btnAdd, btnCancelEvent,
          cardEventImage, constantRoot, edtCategory, etDetails, etEventName, ivDate, ivEventPic,
          layoutDatePick, layoutFieldDate, layoutFieldDesc, layoutFieldName, llOtherCategory,
          spinCategory, tvAddEventPhoto, tvDate, tvRelationTitle, viewRelation, viewSpace);
    }
    // id still holds the ID of the lookup that failed, because each step assigns it before
    // searching. The message therefore names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
