/*
 * Holds typed references to the forgot password screen: a send button, the email field and its
 * wrapper, a header with title texts, a status bar view and an included common toolbar. inflate
 * builds the tree from fragment_forgot_password and gives its root to bind. bind finds each
 * required child, wraps the toolbar view in ToolbarCommonBinding, and only then calls the private
 * constructor. A missing view ends bind with a NullPointerException that names it, so a built
 * instance has no null field.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;
import com.app.familytable.utils.StatusBarView;

public final class FragmentForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final EditText etUserEmail;

    @NonNull
    public final LinearLayout layoutFieldEmail;

    @NonNull
    public final LinearLayout layoutToolbar;

    @NonNull
    public final LinearLayout llHeader;

    /**
     * Typed as StatusBarView, so the view at this id must be that class or a subclass.
     */
    @NonNull
    public final StatusBarView statusView;

    /**
     * Nested binding over the included toolbar; the toolbar's children are reached through it, not
     * through this class.
     */
    @NonNull
    public final ToolbarCommonBinding toolbarApp;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView txtSign;

    /**
     * Private so that instances come only from bind.
     */
    private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnSend, @NonNull EditText etUserEmail,
            @NonNull LinearLayout layoutFieldEmail, @NonNull LinearLayout layoutToolbar,
            @NonNull LinearLayout llHeader, @NonNull StatusBarView statusView,
            @NonNull ToolbarCommonBinding toolbarApp, @NonNull TextView tvHeader,
            @NonNull TextView txtSign) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.etUserEmail = etUserEmail;
        this.layoutFieldEmail = layoutFieldEmail;
        this.layoutToolbar = layoutToolbar;
        this.llHeader = llHeader;
        this.statusView = statusView;
        this.toolbarApp = toolbarApp;
        this.tvHeader = tvHeader;
        this.txtSign = txtSign;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the layout root is returned and bind gets it even when a
        // parent is given. Attaching by hand below needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // id is set before each lookup so a break leaves it on the missing view. btnSend is
        // checked first, so with both btnSend and txtSign absent, only btnSend's name appears.
        missingId: {
            id = R.id.btnSend;
            AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.etUserEmail;
            EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
            if (etUserEmail == null) {
                break missingId;
            }

            id = R.id.layoutFieldEmail;
            LinearLayout layoutFieldEmail = ViewBindings.findChildViewById(rootView, id);
            if (layoutFieldEmail == null) {
                break missingId;
            }

            id = R.id.layoutToolbar;
            LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.llHeader;
            LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
            if (llHeader == null) {
                break missingId;
            }

            id = R.id.statusView;
            // The generic lookup is cast to StatusBarView on assignment. A view of another class
            // at this id throws ClassCastException rather than breaking out.
            StatusBarView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.toolbar_app;
            // Kept as a plain View and checked for null before ToolbarCommonBinding.bind is called
            // on it. Anything that bind throws propagates before tvHeader and txtSign are checked.
            View toolbarApp = ViewBindings.findChildViewById(rootView, id);
            if (toolbarApp == null) {
                break missingId;
            }
            ToolbarCommonBinding binding_toolbarApp = ToolbarCommonBinding.bind(toolbarApp);

            id = R.id.tvHeader;
            TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.txtSign;
            TextView txtSign = ViewBindings.findChildViewById(rootView, id);
            if (txtSign == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after every child was found, so
            // another root type throws ClassCastException at this point.
            return new FragmentForgotPasswordBinding((ConstraintLayout) rootView, btnSend,
                    etUserEmail, layoutFieldEmail, layoutToolbar, llHeader, statusView,
                    binding_toolbarApp, tvHeader, txtSign);
        }
        // Only reached by a break. getResourceName gives the full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
