/*
 * Robolectric tests for the menu dialogs, the policy and info screens, and push handling, each run
 * against a freshly set up PlayActivity. Menu tests show a dialog on the activity's fragment
 * manager, click one entry and collect the integer code the dialog reports to its listener. The
 * rotation test checks that this listener link survives activity recreation. The push test feeds
 * RemoteMessages straight into the messaging service, then inspects the posted notifications and
 * the activities their content intents start.
 */
package com.obvitix.yoyoplay.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.TestSupport;
import com.obvitix.yoyoplay.auth.ui.login.PolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusAndPushTest {

    /**
     * Rebuilt for every test by setUp, so dialogs and fragments never carry over from an earlier
     * test.
     */
    private PlayActivity activity;
    /**
     * Receives every code the menus report, in click order, through the codes::add method
     * reference passed as listener.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can take dialogs right away.
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        TestSupport.idle();
    }

    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "menu");
        TestSupport.idle();
    }

    /**
     * Clicks one entry and then requires the dialog to be gone, so each menu entry must both
     * report and dismiss; a menu that stays open fails here rather than at the code check.
     */
    private void tap(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        TestSupport.idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void menusReportTheirCodesAndInfoAndPolicyShowText() {
        // Each tap dismisses its dialog, so a new instance is made for every click.
        GameMenu game = GameMenu.newInstance(codes::add);
        show(game);
        tap(game, R.id.mode);
        game = GameMenu.newInstance(codes::add);
        show(game);
        tap(game, R.id.info);
        int[] entries = {R.id.profile, R.id.invite, R.id.settings, R.id.talkey_req, R.id.logout};
        for (int id : entries) {
            MainMenu menu = MainMenu.newInstance(codes::add);
            show(menu);
            tap(menu, id);
        }
        // Game menu: mode gives 0 and info gives 2. Main menu: profile, invite, settings,
        // talkey_req and logout give 0 to 4 in that order.
        assertEquals(Arrays.asList(0, 2, 0, 1, 2, 3, 4), codes);

        InfoFrag info = InfoFrag.newInstance();
        show(info);
        String howTo = ((TextView) info.requireView().findViewById(R.id.info)).getText().toString();
        assertTrue(howTo.startsWith(activity.getString(
                R.string.select_a_box_next_to_at_least_two_of_you_opponents_boxes_for_a_potential_match_three) + "\n\n"));
        assertTrue(howTo.endsWith("\n\n" + activity.getString(
                R.string.for_every_match_three_you_take_over_the_boxes_and_gain_points_you_win_if_your_opponent_only_has_three_or_less_boxes_enjoy_the_game)));
        // Splitting on blank lines must give exactly four pieces, so two more paragraphs sit
        // between the checked first and last ones.
        assertEquals(4, howTo.split("\n\n").length);

        // Without arguments the fragment shows the policy_text resource; with an argument stored
        // under the i_agree_to_the_terms_and_conditions string as key, it shows that argument
        // instead.
        assertEquals(activity.getString(R.string.policy_text), policyText(null));
        Bundle args = new Bundle();
        args.putString(activity.getString(R.string.i_agree_to_the_terms_and_conditions), "Our terms");
        assertEquals("Our terms", policyText(args));
    }

    /** A screen that shows both menus, as the play screen shows its game menu. */
    public static class MenuHost extends Fragment implements GameMenu.OnModeButtonListener, MainMenu.OnModeButtonListener {
        /**
         * Static because recreation builds a new MenuHost through its public no-argument
         * constructor, so only a static list sees reports made to the recreated host; the rotation
         * test clears it first because it outlives each test.
         */
        static final List<Integer> reported = new ArrayList<>();

        @Override
        public void modeClicked(int selection) {
            reported.add(selection);
        }
    }

    @Test
    public void menusRecreatedAfterRotationStillReportToTheirScreen() {
        MenuHost.reported.clear();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        MenuHost host = new MenuHost();
        // Added without a container, so the host has no view and serves only as the menus'
        // listener and as the owner of the fragment manager they are shown on.
        controller.get().getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // Both menus take the host as listener and are shown on the activity's fragment manager,
        // which host.getParentFragmentManager returns.
        GameMenu.newInstance(host).show(host.getParentFragmentManager(), "game");
        MainMenu.newInstance(host).show(host.getParentFragmentManager(), "main");
        TestSupport.idle();
        // recreate destroys the activity and its fragments and restores them from saved state, so
        // the dialogs found afterwards are new objects that were never handed the original host.
        controller.recreate();
        TestSupport.idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Found again by tag in the new activity; mode then invite must give 0 and 1, the same
        // codes as in the first test.
        tap((DialogFragment) fragments.findFragmentByTag("game"), R.id.mode);
        tap((DialogFragment) fragments.findFragmentByTag("main"), R.id.invite);
        assertEquals(Arrays.asList(0, 1), MenuHost.reported);
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when read back; each call adds
     * another PolicyFragment to the content view and reads only the one it just made.
     */
    private String policyText(Bundle args) {
        Fragment policy = new PolicyFragment();
        policy.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, policy).commitNow();
        return ((TextView) policy.requireView().findViewById(R.id.policy)).getText().toString();
    }

    /**
     * The gcm.n.* keys are where RemoteMessage reads its notification title, body and click
     * action, so this message carries a notification part, unlike the data-only message at the
     * start of the push test.
     */
    private static RemoteMessage notification(String user, String body) {
        Bundle message = new Bundle();
        message.putString("extra_information", "played");
        message.putString("user_id", user);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Your turn");
        message.putString("gcm.n.body", body);
        message.putString("gcm.n.click_action", Constants.NOTE_TARGET);
        return new RemoteMessage(message);
    }

    @Test
    public void eachPushNotificationOpensPlayWithItsOwnUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notes = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("extra_information", "played");
        data.putString("user_id", "friend7");
        service.onMessageReceived(new RemoteMessage(data));
        // A message with only data and no notification part posts nothing.
        assertEquals(0, notes.size());

        service.onMessageReceived(notification("fay_8", "Fay played"));
        service.onMessageReceived(notification("gus_2", "Gus played"));
        // Two posted notifications means the second did not replace the first.
        assertEquals(2, notes.size());
        List<Notification> posted = new ArrayList<>(notes.getAllNotifications());
        // Sorting by body text, descending, puts "Gus played" before "Fay played", giving a fixed
        // order to check against.
        posted.sort((a, b) -> b.extras.getString(Notification.EXTRA_TEXT).compareTo(a.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals("Your turn", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        for (Notification note : posted) {
            // Sending the content intent starts its activity, and getNextStartedActivity takes
            // that intent off Robolectric's list of started activities, so each loop pass reads
            // only its own.
            note.contentIntent.send();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PlayActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(Constants.NOTE_TARGET, open.getAction());
            // The expected user is picked from the body, so each notification's intent must carry
            // the user_id of its own message, not that of the last one received.
            String who = note.extras.getString(Notification.EXTRA_TEXT).startsWith("Gus") ? "gus_2" : "fay_8";
            assertEquals(who, open.getStringExtra(context.getString(R.string.user_id)));
        }
    }
}
