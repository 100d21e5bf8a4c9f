package com.obvitix.yoyoplay.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obvitix.yoyoplay.repostories.SearchRepo;
import com.obvitix.yoyoplay.room.UserEntity;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {
    private SearchRepo searchRepo;
    private LiveData<List<UserEntity>> listMutableLiveData;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        searchRepo = new SearchRepo(application);
        // The LiveData is taken once. searchForMatch returns nothing, so results reach the
        // fragment only through this object.
        listMutableLiveData = searchRepo.getListMutableLiveData();

    }

    public LiveData<List<UserEntity>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    /**
     * The fragment passes only non-empty, lowercased queries.
     */
    public void searchForMatch(String result) {
        searchRepo.searchForMatch(result);
    }
}
