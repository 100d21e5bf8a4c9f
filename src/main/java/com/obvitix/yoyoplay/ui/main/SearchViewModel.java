package com.obvitix.yoyoplay.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.obvitix.yoyoplay.datasource.FindBoundaryCallBack;
import com.obvitix.yoyoplay.repostories.FindRepo;
import com.obvitix.yoyoplay.repostories.SearchRepo;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {
    private SearchRepo searchRepo;
    private LiveData<List<UserEntity>> listMutableLiveData;
    private LiveData<PagedList<UserEntity>> usersLiveData;
    // Each new page asks for its last item, as a list scrolled to its end does, so the boundary
    // callback goes on putting players into Room until none are left.
    private final Observer<PagedList<UserEntity>> loadToEnd = users -> {
        if (!users.isEmpty()) users.loadAround(users.size() - 1);
    };

    public SearchViewModel(@NonNull Application application) {
        super(application);
        searchRepo = new SearchRepo(application);
        // The LiveData is taken once. searchForMatch returns nothing, so results reach the
        // fragment only through this object.
        listMutableLiveData = searchRepo.getListMutableLiveData();
        // A new match reads the opponent from Room, so the players list is loaded here, after
        // sign-in, and keeps loading while the play screen is open.
        usersLiveData = new LivePagedListBuilder<>(UserRdb.getUserRdbInstance(application).userDao().getUserData(), 20)
                .setBoundaryCallback(new FindBoundaryCallBack(new FindRepo(application))).build();
        usersLiveData.observeForever(loadToEnd);
    }

    @Override
    protected void onCleared() {
        usersLiveData.removeObserver(loadToEnd);
    }

    public LiveData<List<UserEntity>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    /**
     * The fragment passes only non-empty, lowercased queries.
     */
    public void searchForMatch(String searchString) {
        searchRepo.searchForMatch(searchString);
    }
}
