/*
 * Wraps a ProfileRepo. The settings LiveData is taken from the repository once, in the
 * constructor, and searchDetails asks the repository to load a user by id. ProfileFragment
 * observes that same LiveData after calling searchDetails.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obvitix.yoyoplay.models.UserAccountSettings;
import com.obvitix.yoyoplay.repostories.ProfileRepo;

public class ProfileViewModel extends AndroidViewModel {
    private ProfileRepo profileRepo;
    private LiveData<UserAccountSettings> userCurrent;


    public ProfileViewModel(@NonNull Application application) {
        super(application);
        profileRepo = new ProfileRepo(application);
        userCurrent = profileRepo.getCurrentUser();
    }

    public LiveData<UserAccountSettings> getUserCurrent() {
        return userCurrent;
    }

    public void searchDetails(String user_id) {
        profileRepo.getUserFromDB(user_id);
    }

}
