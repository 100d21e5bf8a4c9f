/*
 * RecyclerView adapter that shows found users, one row per UserEntity, each with a round avatar
 * and a two-line name and status text. updateList replaces the whole list. selString, the
 * lowercased query, goes into each row's text through CustomSpannable. A tap on the avatar sends a
 * User built from the entity's fields, and a tap on the text sends only the user id. Both
 * listeners arrive through setListeners, not the constructor.
 */
package com.obvitix.yoyoplay.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.models.User;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.utils.BitmapUtils;
import com.obvitix.yoyoplay.utils.CustomSpannable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchListadapter extends RecyclerView.Adapter<SearchListadapter.ViewHolder> {

    public static final String TAG = "searchadapter";
    /**
     * updateList replaces this reference without copying; null gives zero rows.
     */
    private List<UserEntity> userEntities;
    private Context mContext;
    private OnUserBodyListener mUserBodyListener;
    private OnClickUserProListener mClickUserProListener;
    /**
     * Stays null until setSelString is first called, and is then passed to CustomSpannable as
     * given.
     */
    private String selString;


    /**
     * Receives a User carrying the row's id, username, photo and status.
     */
    public interface OnClickUserProListener {
        void onClickUserPro(User user);
    }

    /**
     * Receives only the row's user id.
     */
    public interface OnUserBodyListener {
        void onUserBody(String user_id);
    }


    public void setListeners(OnClickUserProListener clickUserProListener, OnUserBodyListener userBodyListener) {
        mClickUserProListener = clickUserProListener;
        mUserBodyListener = userBodyListener;
    }

    public SearchListadapter(ArrayList<UserEntity> userEntities, Context mContext) {
        this.mContext = mContext;
        this.userEntities = userEntities;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A row whose entity lacks a photo or username, or has an empty username, is shown empty,
        // so a recycled holder keeps nothing of the user it showed before.
        try {
            // An out-of-range position or a null field ends up in the catch block below.
            UserEntity user = userEntities.get(position);
            Log.d(TAG, "onBindViewHolder: item size in ");
            Log.d(TAG, "onBindViewHolder: item size inner " + user.getUser_id());


            // The letter avatar uses the username's first character, e.g. username "abc" draws "a"
            // on a cyan circle.
            if (user.getProfile_photo().equals("")) {
                float textHeightAscent = holder.name.getPaint().ascent();
                float textHeightDescent = holder.name.getPaint().descent();
                float textHeight = holder.name.getTextSize();
                float strokeWidth = holder.name.getPaint().getStrokeWidth();

                Bitmap bitmap = BitmapUtils.setRoundedCroppedBitmap((int) mContext.getResources().getDimension(R.dimen.fifty_five_dp), textHeight, user.getUsername().substring(0, 1), strokeWidth, textHeightAscent, textHeightDescent, false, null, ContextCompat.getColor(mContext, R.color.cyan));

                Glide.with(mContext)
                        .load(bitmap)
                        .into(holder.img);
            } else {
                Glide.with(holder.img)
                        .load(user.getProfile_photo())
                        .into(holder.img);
            }

            String username = user.getUsername();
            String status = user.getStatus();

            // The text is the username, a newline and then the status, e.g. "abc\nsinging"; the
            // query goes along for CustomSpannable.
            holder.name.setText(CustomSpannable.getSpannable(username + "\n" + status, username, mContext, selString));

            // Set again on each bind, so the lambda captures the entity at this position and not
            // an entity from a recycled row.
            holder.img.setOnClickListener(v -> {
                User profileUser = new User();
                profileUser.setUser_id(user.getUser_id());
                profileUser.setUsername(user.getUsername());
                profileUser.setProfile_photo(user.getProfile_photo());
                profileUser.setStatus(user.getStatus());
                // Dereferenced at tap time, outside the try block, so setListeners must have run
                // before any row is tapped.
                mClickUserProListener.onClickUserPro(profileUser);
            });


            holder.name.setOnClickListener(v -> mUserBodyListener.onUserBody(user.getUser_id()));

        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // Glide's clear also cancels a pending load into this view.
            Glide.with(holder.img).clear(holder.img);
            holder.name.setText("");
            holder.img.setOnClickListener(null);
            holder.name.setOnClickListener(null);
        }
    }


    public void setSelString(String selString) {
        this.selString = selString;
    }

    /**
     * Needs a non-null list, because the log line reads its size; all rows are then redrawn.
     */
    public void updateList(List<UserEntity> userEntities) {
        this.userEntities = userEntities;
        Log.d(TAG, "updateList: item size " + userEntities.size()+" "+this.userEntities.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (userEntities == null) {
            return 0;
        }
        return userEntities.size();
    }

    /**
     * Looks up the row's text view and avatar once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public CircleImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.comment_username);
            img = itemView.findViewById(R.id.image_profile_comments);
        }
    }


}
