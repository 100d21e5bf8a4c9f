/*
 * Holds a paged list of karaoke notes, an unseen count and a current-user LiveData, all taken from
 * one FirebaseRepostories built in the constructor. The paged list reads pages of 20 from the Room
 * DAO's data source. The paging library notifies a boundary callback, given the same repository,
 * when the list runs out of loaded items. The current-user LiveData stays null until
 * getCurrentUser(String) has run.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.obvitix.yoyoplay.datasource.KaraokeyBoundaryCallBack;
import com.obvitix.yoyoplay.repostories.FirebaseRepostories;
import com.obvitix.yoyoplay.room.KaraokeyDao;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserEntity;

public class KaraokeysViewModel extends AndroidViewModel {
    private FirebaseRepostories firebaseRepostories;
    private LiveData<PagedList<KaraokeyNote>> pagedListLiveData;
    private LiveData<UserEntity> currentUser;
    private MutableLiveData<Integer> notPlayed;


    public KaraokeysViewModel(@NonNull Application application) {
        super(application);
        firebaseRepostories = new FirebaseRepostories(application);
        notPlayed = firebaseRepostories.getUnseen();
        final KaraokeyDao karaokeyDao = KaraokeyRdb.getKaraokeyRdbInstance(application).karaokeyDao();
        KaraokeyBoundaryCallBack callBack = new KaraokeyBoundaryCallBack(firebaseRepostories);
        // Page size 20 means the list loads 20 notes at a time as the user scrolls.
        pagedListLiveData = new LivePagedListBuilder<>(karaokeyDao.getUserData(), 20).setBoundaryCallback(callBack).build();
    }

    public MutableLiveData<Integer> getNotPlayed() {
        return notPlayed;
    }

    public LiveData<PagedList<KaraokeyNote>> getPagedListLiveData() {
        return pagedListLiveData;
    }

    /**
     * Assigns currentUser before asking for the user by id, so the LiveData exists when the result
     * arrives; observe getCurrentUser() only after this call.
     */
    public void getCurrentUser(String user_id){
        currentUser = firebaseRepostories.getCurrentUser();
        firebaseRepostories.getSelUser(user_id);
    }


    /**
     * Returns null if getCurrentUser(String) has not yet been called.
     */
    public LiveData<UserEntity> getCurrentUser() {
        return currentUser;
    }

}
