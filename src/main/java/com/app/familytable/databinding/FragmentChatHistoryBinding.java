/*
 * Holds typed references to the chat history screen's views so callers avoid repeated id lookups.
 * inflate builds the view tree from the fragment_chat_history layout and hands its root to bind.
 * bind finds each required child by id, wraps the included toolbar in its own binding, and only
 * then calls the private constructor. Because construction goes only through bind, every public
 * field is non-null once an instance exists. A missing view instead ends in a NullPointerException
 * that names that view's id.
 */
package com.app.familytable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.familytable.R;

public final class FragmentChatHistoryBinding implements ViewBinding {
    /**
     * Root of the inflated tree, exposed through getRoot rather than as a public field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final EditText etSend;

    @NonNull
    public final FrameLayout flChat;

    @NonNull
    public final ImageView ivSend;

    @NonNull
    public final LinearLayout layoutNoData;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Binding for the included toolbar rather than the raw view, so the toolbar's own children are
     * reached through it.
     */
    @NonNull
    public final ToolbarChatBinding toolbarApp;

    @NonNull
    public final TextView tvNoData;

    /**
     * Private so that only bind, after all its null checks pass, can create an instance.
     */
    private FragmentChatHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull EditText etSend,
            @NonNull FrameLayout flChat, @NonNull ImageView ivSend,
            @NonNull LinearLayout layoutNoData, @NonNull RecyclerView recycler,
            @NonNull RelativeLayout relativeLayout, @NonNull ToolbarChatBinding toolbarApp,
            @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.etSend = etSend;
        this.flChat = flChat;
        this.ivSend = ivSend;
        this.layoutNoData = layoutNoData;
        this.recycler = recycler;
        this.relativeLayout = relativeLayout;
        this.toolbarApp = toolbarApp;
        this.tvNoData = tvNoData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent to supply layout params and without attaching, so the caller
        // must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can build layout params for the root, but always with
        // attach false. Attaching is done by hand below, so bind receives the layout's own root
        // rather than the parent. If attachToParent is true, parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatHistoryBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // id is set before each search, so on a break it still holds the one that failed. Lookups
        // run top to bottom, so if both et_send and recycler are missing, the message names
        // et_send.
        missingId: {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.et_send;
            EditText etSend = ViewBindings.findChildViewById(rootView, id);
            if (etSend == null) {
                break missingId;
            }

            id = R.id.flChat;
            FrameLayout flChat = ViewBindings.findChildViewById(rootView, id);
            if (flChat == null) {
                break missingId;
            }

            id = R.id.iv_send;
            ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
            if (ivSend == null) {
                break missingId;
            }

            id = R.id.layoutNoData;
            LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoData == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_app;
            // Found as a plain View because it is handed to ToolbarChatBinding.bind, which is
            // called only after this null check. Anything that call throws propagates before
            // tvNoData is looked up.
            View toolbarApp = ViewBindings.findChildViewById(rootView, id);
            if (toolbarApp == null) {
                break missingId;
            }
            ToolbarChatBinding binding_toolbarApp = ToolbarChatBinding.bind(toolbarApp);

            id = R.id.tvNoData;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails
            // here with a ClassCastException, even when every child was found.
            return new FragmentChatHistoryBinding((ConstraintLayout) rootView, constraintLayout,
                    etSend, flChat, ivSend, layoutNoData, recycler, relativeLayout,
                    binding_toolbarApp, tvNoData);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
