/*
 * Loads one user's account settings from the Firebase Realtime Database into a LiveData.
 * getUserFromDB reads the node once. When it exists, it builds a UserAccountSettings from its
 * children and sets it on currentUser, which observers get through getCurrentUser. A missing node
 * or a cancelled read leaves the previous value in place.
 */
package com.obvitix.yoyoplay.repostories;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.models.UserAccountSettings;

public class ProfileRepo {

    private Context mContext ;
    /**
     * Created in the constructor, so getCurrentUser never returns null; it holds no value until a
     * read succeeds.
     */
    private MutableLiveData<UserAccountSettings> currentUser ;

    public ProfileRepo(Context context){
        mContext = context;
        currentUser = new MutableLiveData<>();
    }

    public LiveData<UserAccountSettings> getCurrentUser() {
        return currentUser ;
    }

    /**
     * Reads the node account settings/user_id once; the listener detaches after its single
     * callback.
     */
    public void getUserFromDB(final String user_id){
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child(mContext.getString(R.string.database_user_account_settings))
                .child(user_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                      if(dataSnapshot.exists()) {
                          // Each child must exist: getValue() returns null for a missing child,
                          // and toString() then throws inside the callback.
                          String dob = dataSnapshot.child(mContext.getString(R.string.dob)).getValue().toString();
                          String relation = dataSnapshot.child(mContext.getString(R.string.relationship)).getValue().toString();
                          String sex = dataSnapshot.child(mContext.getString(R.string.sex)).getValue().toString();
                          String username = dataSnapshot.child(mContext.getString(R.string.feild_display_name)).getValue().toString();
                          // The cast works only when the stored value is a whole number, which the
                          // Realtime Database returns as Long; a decimal comes back as Double and
                          // the cast fails.
                          long following = (long) dataSnapshot.child(mContext.getString(R.string.database_following)).getValue();
                          long followers = (long) dataSnapshot.child(mContext.getString(R.string.database_followers)).getValue();
                          String website = dataSnapshot.child(mContext.getString(R.string.feild_website)).getValue().toString();
                          UserAccountSettings userAccountSettings = new UserAccountSettings();
                          userAccountSettings.setDisplay_name(username);
                          userAccountSettings.setDob(dob);
                          userAccountSettings.setFollowers(followers);
                          userAccountSettings.setFollowing(following);
                          userAccountSettings.setSex(sex);
                          userAccountSettings.setWebsite(website);
                          userAccountSettings.setRelation(relation);
                          currentUser.setValue(userAccountSettings);
                      }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

    }
}
