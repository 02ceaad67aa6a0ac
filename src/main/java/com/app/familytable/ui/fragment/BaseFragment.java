/*
 * Provides a generic fragment base. onCreate creates the session, and onCreateView runs the
 * subclass's binding inflater and keeps the result. The progress dialog is made on the first
 * showProgress call and dismissed again when the view is destroyed.
 */
package com.app.familytable.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.app.familytable.network.SessionManager;
import com.app.familytable.utils.CommonUtils;

import kotlin.jvm.functions.Function3;

/**
 * Base of the app's fragments: inflates the view binding that the subclass names, and holds the
 * session, the navigation controller and a progress dialog.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
  private VB binding;
  private SessionManager session;
  private Dialog progressDialog;

  /**
   * Called with the inflater, the container and false, which matches a generated binding's
   * three-argument inflate.
   */
  @NonNull
  public abstract Function3<LayoutInflater, ViewGroup, Boolean, VB> getBindingInflater();

  public abstract int getLayoutId();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, so getSession returns null if it is called earlier.
    session = new SessionManager(requireContext());
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // false leaves attaching to the fragment manager, which adds the returned root itself.
    binding = getBindingInflater().invoke(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // Dismisses a showing dialog before the view goes, so the dialog does not outlive the screen.
    hideProgress();
    super.onDestroyView();
  }

  public VB getBinding() {
    return binding;
  }

  public SessionManager getSession() {
    return session;
  }

  public NavController getNavController() {
    return NavHostFragment.findNavController(this);
  }

  public void showProgress() {
    // Created lazily on the first call and reused for every later call.
    if (progressDialog == null) progressDialog = CommonUtils.showLoadingDialog(requireContext());
    if (!progressDialog.isShowing()) progressDialog.show();
  }

  public void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  public boolean isValidEmail(String email) {
    // matches requires the whole string to fit the pattern, not just a part of it.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }
}
