/*
 * Asks FindRepo for more users as a paged list of UserEntity runs out. An empty list starts a
 * fetch with a null cursor. Reaching the end continues from the last user's id. Reaching the front
 * does nothing, so paging only grows forward.
 */
package com.obvitix.yoyoplay.datasource;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obvitix.yoyoplay.repostories.FindRepo;
import com.obvitix.yoyoplay.room.UserEntity;

public class FindBoundaryCallBack extends PagedList.BoundaryCallback<UserEntity> {

    public static final String TAG = "FindBoundaryCallBack";
    private FindRepo findRepo;

    public FindBoundaryCallBack(FindRepo findRepo) {
        this.findRepo = findRepo;
    }

    @Override
    public void onZeroItemsLoaded() {
        Log.d(TAG, "onZeroItemsLoaded: get data ");
        findRepo.getAllUsers(null);
    }

    @Override
    public void onItemAtFrontLoaded(@NonNull UserEntity itemAtFront) {

    }

    @Override
    public void onItemAtEndLoaded(@NonNull UserEntity itemAtEnd) {
        Log.d(TAG, "onItemAtEndLoaded: get data ");
        // A user must be signed in here; with no current user, getCurrentUser returns null and
        // getUid would throw.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // The last item is the signed-in user: reload from the start
        if (itemAtEnd.getUser_id().equals(currentUser.getUid())) {

            findRepo.getAllUsers(null);
        } else {
            // The last loaded user's id becomes the cursor the repository pages from.
            findRepo.getAllUsers(itemAtEnd.getUser_id());
        }

    }
}
