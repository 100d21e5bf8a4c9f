/*
 * Drives PlayActivity under Robolectric and checks what start-up leaves behind: the welcome
 * screen, the ffmpeg flag in the settings preferences, and the invite reference stored there. Most
 * tests go through launch, which builds the activity with an intent, drains the main looper and
 * reads invite_ref back, so the invite checks compare only that stored value. The last test
 * replaces Play Core's update manager factory with a shadow that returns a FakeAppUpdateManager,
 * then walks a flexible update from the prompt to the install splash.
 */
package com.obvitix.yoyoplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Signs out, clears Firestore and drops the cached Room and ViewModel singletons, so state
        // built on an earlier test's application does not leak into this one.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences(context.getString(R.string.settings), Context.MODE_PRIVATE);
    }

    /**
     * Reads with a null default, so a key that was never written can be told apart from the empty
     * string the activity stores.
     */
    private String launch(Intent intent) {
        Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // setup() returns once the activity is resumed, but posted work may still be queued, so
        // idling first lets those writes reach the preferences before they are read.
        TestSupport.idle();
        return settings().getString(context.getString(R.string.invite_ref), null);
    }

    @Test
    public void launchShowsWelcomeAndStoresWhetherFfmpegRuns() {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(context.getString(R.string.login_with_phone),
                ((TextView) activity.findViewById(R.id.login_phone_acc)).getText().toString());
        // The default is false, so this passes only if launch actually wrote true under the ffmpeg
        // key.
        assertTrue(settings().getBoolean(context.getString(R.string.ffmpeg), false));
    }

    @Test
    public void inviteRefComesFromNotificationMessageOrLink() {
        Intent note = new Intent(Constants.NOTE_TARGET).putExtra(context.getString(R.string.user_id), "friend1");
        // All three launches share one preferences file, so each assertion sees the value the
        // latest launch wrote over the previous one.
        assertEquals("friend1", launch(note));
        Intent message = new Intent(Constants.MESSAGING_EVENT).putExtra(context.getString(R.string.user_id), "friend2");
        assertEquals("friend2", launch(message));
        // The invite URL is encoded and nested in the page link's link parameter; its user
        // parameter is the value that ends up stored.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PAGE_LINK + "/?link="
                + Uri.encode(Constants.DOMAIN_LINK + "/invite?user=friend3")));
        assertEquals("friend3", launch(link));
    }

    @Test
    public void signedInUserWithoutSelfGameInvitesThemself() {
        FirebaseUser user = TestSupport.signUp("self@example.com");
        // A fresh signed-in account with no game row for itself gets its own uid stored as the
        // reference.
        assertEquals(user.getUid(), launch(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void noSignedInUserLeavesInviteEmpty() {
        // Expects the empty string rather than null, so the key is written even when there is
        // nobody to invite.
        assertEquals("", launch(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void restartFlagIsConsumedOnce() {
        // commit rather than apply makes both values visible synchronously before the activity
        // reads them.
        settings().edit().putBoolean(context.getString(R.string.restart), true)
                .putString(context.getString(R.string.invite_ref), "kept").commit();
        // With restart set, the earlier reference survives the launch; the flag is then cleared,
        // so the next plain launch overwrites the reference with the empty string.
        assertEquals("kept", launch(new Intent(Intent.ACTION_MAIN)));
        assertFalse(settings().getBoolean(context.getString(R.string.restart), true));
        assertEquals("", launch(new Intent(Intent.ACTION_MAIN)));
    }

    /** Play Core's own fake stands in for the Play Store. */
    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateStoreShadow {
        /**
         * Set by the test before the activity is built; create hands back whatever is here, so it
         * is null if no test set it.
         */
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    @Test
    @Config(shadows = UpdateStoreShadow.class)
    public void flexibleUpdateShowsProgressThenOffersRestart() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        UpdateStoreShadow.store = store;
        store.setUpdateAvailable(21);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        TestSupport.idle();
        // Start-up has already queried for updates, so the fake now shows its confirmation dialog.
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        // The accepted answer is fed to the activity by hand, through onActivityResult with
        // request code 33 and RESULT_OK.
        activity.onActivityResult(33, Activity.RESULT_OK, null);
        store.downloadStarts();
        // 120 of 200 bytes gives 120 / 200 × 100 = 60.0, which the toast checked below shows after
        // the update_progress text.
        store.setTotalBytesToDownload(200);
        store.setBytesDownloaded(120);
        TestSupport.idle();
        assertEquals(context.getString(R.string.update_progress) + "60.0%", ShadowToast.getTextOfLatestToast());
        store.downloadCompletes();
        TestSupport.idle();
        // A completed download raises a restart dialog; its positive button completes the update,
        // which makes the fake show its install splash.
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restart.isShowing());
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
