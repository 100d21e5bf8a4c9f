/*
 * Runs a username prefix search over the Firestore users collection and publishes the matches as a
 * list of UserEntity. getListMutableLiveData creates the LiveData lazily. searchForMatch queries
 * asynchronously and replaces the list with the mapped results, or with an empty list. Call the
 * getter before searching, since the completion callback writes to the field directly.
 */
package com.obvitix.yoyoplay.repostories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.models.User;
import com.obvitix.yoyoplay.room.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchRepo {

    private MutableLiveData<List<UserEntity>> listMutableLiveData;
    private CollectionReference myUserRef ;
    private Context mContext ;

    public SearchRepo(Context context){
        mContext = context;
        myUserRef = FirebaseFirestore.getInstance().collection(mContext.getString(R.string.database_user));
    }

    /**
     * Lazily created, so the same instance is returned to every caller after the first.
     */
    public MutableLiveData<List<UserEntity>> getListMutableLiveData() {
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
        }
        return listMutableLiveData;
    }

    /**
     * An empty string runs no query and leaves the list unchanged.
     */
    public void searchForMatch(String searchString) {
        if ((searchString.length() != 0)) {
            myUserRef
                    .orderBy(mContext.getString(R.string.field_username))
                    .startAt(searchString)
                    .endAt(searchString+ Constants.FIRE_SEARCH)
                    .get()
                    .addOnCompleteListener(task -> {
                        List<UserEntity> userEntityList = new ArrayList<>();
                        // A failed query and an empty result both end with an empty list being
                        // published, so observers cannot tell them apart.
                        if (task.isSuccessful() && ! task.getResult().isEmpty()) {
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                User user = documentSnapshot.toObject(User.class);
                                user.setUser_id(documentSnapshot.getId() );
                                // Null fields become "" or false so the entity never holds nulls
                                // in these fields; priority is passed through unchanged.
                                UserEntity userEntity = new UserEntity(
                                        user.getUser_id() == null ? "" : user.getUser_id(),
                                        user.getSprite() == null ? "" : user.getSprite(),
                                        user.getProfile_photo() == null ? "" : user.getProfile_photo(),
                                        user.getVerified() == null ? false : user.getVerified(),
                                        user.getUsername() == null ? "" : user.getUsername(),
                                        user.getDob() == null ? "" : user.getDob(),
                                        user.getStatus() == null ? "" : user.getStatus(),
                                        user.getPriority());
                                userEntityList.add(userEntity);
                            }
                        }
                        // Replaces the whole list on each search, so the latest completed query
                        // wins even if an older one finishes later.
                        listMutableLiveData.setValue(userEntityList);
                    });
        }
    }


}
