/*
 * Data binding class for item_slide_style, with two image views and no variables. The public
 * constructor lets mapBindings collect the root and the views named in sViewsWithIds into an
 * array, and the array's slots fill the fields. The dirty flags then mark a pending bind, which
 * executeBindings clears without touching any view.
 */
package com.app.familytable.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.familytable.R;

/**
 * Data binding for item_slide_style, made by androidx.databinding.DataBinderMapperImpl. The layout
 * declares no variables, so there is nothing to bind: the views are found by id.
 */
public class ItemSlideStyleBinding extends ViewDataBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view ID to its slot in the array that mapBindings returns; slot 0 is the root, so
    // the array has 3 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivPreview, 1);
    sViewsWithIds.put(R.id.imgPlay, 2);
  }

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView ivPreview;

  /**
   * All bits are set until invalidateAll runs; 0x1 marks a rebind as pending and 0 means none.
   */
  private long mDirtyFlags = -1;

  public ItemSlideStyleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemSlideStyleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells ViewDataBinding that no observable fields are watched, which matches
    // onFieldChange always returning false.
    super(bindingComponent, root, 0);
    this.ivPreview = (ImageView) bindings[1];
    this.imgPlay = (ImageView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
