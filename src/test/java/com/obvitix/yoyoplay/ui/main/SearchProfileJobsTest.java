/*
 * Drives the search and profile screens inside a running PlayActivity, with user data written
 * through Firestore and Realtime Database. setUp resets shared test state, builds the activity,
 * runs pending work and keeps its navigation controller. The search test seeds three users, types
 * queries and checks the empty message, the count label, the row text and where each part of a row
 * leads. The profile test opens the profile screen with a parcelled User, then again once account
 * settings exist, and reads pixels from the avatar it draws.
 */
package com.obvitix.yoyoplay.ui.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.TestSupport;
import com.obvitix.yoyoplay.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchProfileJobsTest {

    private PlayActivity activity;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        TestSupport.idle();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /**
     * Writes a user document under the given id with an empty photo and priority 0.
     */
    private static void addUser(String id, String username, String status) {
        Map<String, Object> user = new HashMap<>();
        user.put("username", username);
        user.put("status", status);
        user.put("profile_photo", "");
        user.put("priority", 0L);
        FirebaseFirestore.getInstance().collection("users").document(id).set(user);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers first
     * wait for the list's child count.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.listView2);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void prefixListsMatchesAndRowsOpenProfileAndPlay() {
        TestSupport.signUp("searcher@example.com");
        addUser("u1", "alice", "hi there");
        addUser("u2", "alina", "");
        addUser("u3", "bob", "");
        nav.navigate(R.id.searchFragment);
        TestSupport.idle();
        EditText field = activity.findViewById(R.id.search_field);
        // "Zed" matches none of alice, alina or bob, so the empty-result message is shown.
        field.setText("Zed");
        TestSupport.waitFor(() -> activity.findViewById(R.id.animaText).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_result), text(R.id.animaText));

        // The upper-case "ALI" still matches alice and alina but not bob.
        field.setText("ALI");
        TestSupport.waitFor(() -> text(R.id.login_phone_acc).equals("2 found"));
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.listView2)).getChildCount() == 2);
        TextView name = row(0).findViewById(R.id.comment_username);
        // A row shows the username and, on the next line, the status.
        assertEquals("alice\nhi there", name.getText().toString());

        // The avatar opens the profile, while the name (below) opens the play screen.
        row(0).findViewById(R.id.image_profile_comments).performClick();
        TestSupport.idle();
        assertEquals(R.id.navigation_profile, nav.getCurrentDestination().getId());
        assertEquals("alice", text(R.id.username));
        // Going back rebuilds the list, so the test waits for both rows before using row 1.
        nav.popBackStack();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.listView2)).getChildCount() == 2);

        row(1).findViewById(R.id.comment_username).performClick();
        assertEquals(R.id.navigation_play, nav.getCurrentDestination().getId());
        // The play screen receives the second match's id, u2, under "users".
        assertEquals("u2", nav.getCurrentBackStackEntry().getArguments().getString("users"));
    }

    private void openProfile(String id, String username, String status) {
        User user = new User();
        user.setUser_id(id);
        user.setUsername(username);
        user.setProfile_photo("");
        user.setStatus(status);
        Bundle args = new Bundle();
        // The User goes in as a Parcelable under the database_user key, which the profile screen
        // reads.
        args.putParcelable(activity.getString(R.string.database_user), user);
        nav.navigate(R.id.navigation_profile, args);
        TestSupport.idle();
    }

    @Test
    public void profileShowsSettingsDetailsAndLetterAvatar() {
        openProfile("p-none", "nell", "away");
        assertEquals("nell", text(R.id.username));
        // With no account settings stored for this id, only the status line is shown.
        assertEquals("Status: away", text(R.id.details));

        Map<String, Object> settings = new HashMap<>();
        settings.put("display_name", "pia");
        settings.put("dob", "2001-02-03");
        settings.put("sex", "female");
        settings.put("relationship", "");
        settings.put("website", "");
        settings.put("following", 1L);
        settings.put("followers", 2L);
        // Empty relationship and website values do not appear in the details; sex and birthday
        // come before the status line.
        FirebaseDatabase.getInstance().getReference().child("user_account_settings").child("p-pia").setValue(settings);
        openProfile("p-pia", "pia", "ready");
        TestSupport.waitFor(() -> text(R.id.details).equals("sex: female\nBirthday: 2001-02-03\nStatus: ready"));

        ImageView avatar = activity.findViewById(R.id.circleImageView2);
        TestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        // The pixel a tenth of the way in on the middle row is cyan, while the corner at (0,0) is
        // fully transparent.
        assertEquals(activity.getColor(R.color.cyan), bitmap.getPixel(w / 10, w / 2));
        assertEquals(0, bitmap.getPixel(0, 0));
        boolean white = false;
        // At least one pixel along the middle row must be opaque white.
        for (int x = 0; x < w; x++) white |= bitmap.getPixel(x, w / 2) == 0xFFFFFFFF;
        assertTrue(white);
    }
}
