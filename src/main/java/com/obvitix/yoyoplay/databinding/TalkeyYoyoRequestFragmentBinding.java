/*
 * Holds direct references to the six views of the request screen, whose root must be a
 * RelativeLayout, so callers need not look each one up again. The inflate overloads build the view
 * tree from the layout resource and pass it to bind. bind looks up every view by id in a fixed
 * order and either returns a binding holding all of them or throws, naming the first id it could
 * not find. getRoot hands back the inflated tree for the caller to display.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TalkeyYoyoRequestFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView galleryPicker;

    @NonNull
    public final TextView loginReg;

    @NonNull
    public final TextView picPicker;

    @NonNull
    public final CircleImageView postProfileImage;

    @NonNull
    public final Button reqBtn;

    @NonNull
    public final TextView skip;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no field of a constructed
     * binding is null.
     */
    private TalkeyYoyoRequestFragmentBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView galleryPicker,
            @NonNull TextView loginReg,
            @NonNull TextView picPicker,
            @NonNull CircleImageView postProfileImage,
            @NonNull Button reqBtn,
            @NonNull TextView skip) {
        this.rootView = rootView;
        this.galleryPicker = galleryPicker;
        this.loginReg = loginReg;
        this.picPicker = picPicker;
        this.postProfileImage = postProfileImage;
        this.reqBtn = reqBtn;
        this.skip = skip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TalkeyYoyoRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the tree is created detached and gets no layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TalkeyYoyoRequestFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and adding the view by hand keeps root as the inflated view itself,
        // which bind needs. When attachToParent is true the parent must not be null, or addView
        // throws.
        View root = inflater.inflate(R.layout.talkey_yoyo_request_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TalkeyYoyoRequestFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves the missing view's id in
        // id. For example, if login_reg is absent, id holds R.id.login_reg when control reaches
        // the throw below.
        missingId: {
            id = R.id.gallery_picker;
            TextView galleryPicker = rootView.findViewById(id);
            if (galleryPicker == null) {
                break missingId;
            }

            id = R.id.login_reg;
            TextView loginReg = rootView.findViewById(id);
            if (loginReg == null) {
                break missingId;
            }

            id = R.id.pic_picker;
            TextView picPicker = rootView.findViewById(id);
            if (picPicker == null) {
                break missingId;
            }

            id = R.id.post_profile_image;
            CircleImageView postProfileImage = rootView.findViewById(id);
            if (postProfileImage == null) {
                break missingId;
            }

            id = R.id.req_btn;
            Button reqBtn = rootView.findViewById(id);
            if (reqBtn == null) {
                break missingId;
            }

            id = R.id.skip;
            TextView skip = rootView.findViewById(id);
            if (skip == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new TalkeyYoyoRequestFragmentBinding((RelativeLayout) rootView, galleryPicker,
                    loginReg, picPicker, postProfileImage, reqBtn, skip);
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // names the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
