/*
 * Requests more karaoke notes from FirebaseRepostories when the paged list is empty, using a null
 * cursor, or when its last item is reached, using that note's user id as the cursor. Reaching the
 * front loads nothing.
 */
package com.obvitix.yoyoplay.datasource;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.obvitix.yoyoplay.repostories.FirebaseRepostories;
import com.obvitix.yoyoplay.room.KaraokeyNote;

public class KaraokeyBoundaryCallBack extends PagedList.BoundaryCallback<KaraokeyNote> {
    private FirebaseRepostories firebaseRepostories;

    public KaraokeyBoundaryCallBack(FirebaseRepostories firebaseRepostories) {
        this.firebaseRepostories = firebaseRepostories;
    }

    @Override
    public void onZeroItemsLoaded() {
        firebaseRepostories.getAllKaraokeys(null);
    }

    @Override
    public void onItemAtFrontLoaded(@NonNull KaraokeyNote itemAtFront) {

    }

    @Override
    public void onItemAtEndLoaded(@NonNull KaraokeyNote itemAtEnd) {
        firebaseRepostories.getAllKaraokeys(itemAtEnd.getUser_id());

    }
}
