/*
 * Drives PlayActivity's sign-in screens end to end on Robolectric: email sign-up and login,
 * password reset, Google results fed back by hand, phone sign-in with a code read from the log,
 * and leaving a screen before its answer arrives. It also checks LoginViewModel's form rules
 * directly. Each test starts from a reset, a cleared log and a freshly set-up activity. Small
 * helpers type into and click views by id and idle the main looper after each; dest reads the
 * current navigation destination and toast reads the latest toast, so most checks wait on a
 * destination or a toast.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Cleared so smsCode sees only log lines written during this test.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
    }

    private int dest() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private void waitDest(int id) {
        // Goes through TestSupport.waitFor, so a destination that is never reached fails after ten
        // seconds.
        TestSupport.waitFor(() -> dest() == id);
    }

    private void click(int id) {
        // performClick runs the listener at once; the idle afterwards drains whatever it posted.
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home: the activity pauses, stops and saves every fragment's state, back stack included. */
    private void pressHome() {
        // Passing a fresh Bundle makes the controller write every fragment's state into it, so a
        // fragment that cannot save its state fails the test here.
        controller.pause().stop().saveInstanceState(new Bundle());
    }

    private String toast() {
        // Null until a toast has been shown in this test, which is why the waits check for null
        // first.
        return ShadowToast.getTextOfLatestToast();
    }

    private void signUp(String email, String password) {
        type(R.id.username, email);
        type(R.id.password, password);
        type(R.id.confirm_password, password);
        // The login id is the submit button on every form screen these tests use.
        click(R.id.login);
    }

    @Test
    public void signUpEndsOnCheckYourEmailAndRefusesTakenEmail() {
        // The email is registered and then signed out, so the form's sign-up collides with it.
        TestSupport.signUp("taken@example.com");
        FirebaseAuth.getInstance().signOut();
        click(R.id.reg_create_acc);
        waitDest(R.id.signUpFragment);
        signUp("taken@example.com", "secret9");
        TestSupport.waitFor(() -> toast() != null);
        // Auth's error text contains already in use, and the user stays on the sign-up screen.
        assertTrue(toast().contains("already in use"));
        assertEquals(R.id.signUpFragment, dest());

        signUp("new.player@example.com", "secret9");
        waitDest(R.id.aboutRegistrationFragment);
        // The about screen reuses the username view for its message.
        assertEquals(activity.getString(R.string.please_check_your_email_and_click_on_the_link_from_us),
                text(R.id.username));
    }

    @Test
    public void emailLoginShowsAccountAndRefusesWrongPassword() {
        TestSupport.signUp("mary.jones@example.com");
        FirebaseAuth.getInstance().signOut();
        click(R.id.ready_acc);
        waitDest(R.id.loginFragment);
        type(R.id.username, "mary.jones@example.com");
        // Differs from the secret1 that TestSupport.signUp uses.
        type(R.id.password, "wrong99");
        click(R.id.login);
        TestSupport.waitFor(() -> toast() != null);
        assertTrue(toast().contains("password is invalid"));
        assertEquals(R.id.loginFragment, dest());

        type(R.id.password, "secret1");
        click(R.id.login);
        waitDest(R.id.settingsFragment);
        // The settings username is the email's part before the @.
        TestSupport.waitFor(() -> text(R.id.settings_username).equals("mary.jones"));

        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        waitDest(R.id.loginFragment);
        // The same email in different letter case reaches the same account.
        type(R.id.username, "Mary.Jones@example.com");
        type(R.id.password, "secret1");
        click(R.id.login);
        waitDest(R.id.settingsFragment);
        TestSupport.waitFor(() -> text(R.id.settings_username).equals("mary.jones"));
    }

    @Test
    public void googleSignInResultLeadsToSettings() throws Exception {
        // A cancelled status with RESULT_CANCELED makes the activity toast can_not_get_result.
        googleResult(R.id.google_login_acc, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals(activity.getString(R.string.can_not_get_result), toast());

        // An account with a token leads to settings, with a username made from the token's words,
        // lowercased and joined by a dot.
        googleResult(R.id.google_login_acc, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount("Gina Gold")));
        waitDest(R.id.settingsFragment);
        TestSupport.waitFor(() -> text(R.id.settings_username).equals("gina.gold"));
    }

    @Test
    public void googleCancelOrFailureHidesLoadingOnWelcomeAndLogin() throws Exception {
        googleFailuresHideLoading(R.id.google_login_acc);
        click(R.id.ready_acc);
        waitDest(R.id.loginFragment);
        googleFailuresHideLoading(R.id.button_google);
    }

    private void googleFailuresHideLoading(int button) throws Exception {
        // Three failures in turn: a cancelled status, no data at all, and an account without an ID
        // token; after each one the loading view must be gone.
        googleResult(button, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        googleResult(button, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        googleResult(button, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount(null)));
        TestSupport.waitFor(() -> toast().contains("missing ID token"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void leavingSignUpOrWelcomeBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        click(R.id.reg_create_acc);
        waitDest(R.id.signUpFragment);
        type(R.id.username, "late@example.com");
        type(R.id.password, "secret9");
        type(R.id.confirm_password, "secret9");
        // No idle after the click, so back is pressed while the sign-up request is still pending.
        activity.findViewById(R.id.login).performClick();
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(R.id.welcomeFragment, dest());

        // A successful Google result arrives on the welcome screen; the app must stay usable,
        // which the login button's navigation confirms.
        googleResult(R.id.google_login_acc, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount("Gina Gold")));
        click(R.id.ready_acc);
        assertEquals(R.id.loginFragment, dest());
    }

    private static GoogleSignInAccount googleAccount(String idToken) throws Exception {
        // GoogleSignInAccount.zaa builds the account from this JSON; with a null idToken the
        // tokenId field is left out, giving an account with no ID token.
        return GoogleSignInAccount.zaa((idToken == null ? "{" : "{\"tokenId\":\"" + idToken + "\",")
                + "\"expirationTime\":\"9999999999\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g1\"}");
    }

    /** Presses the Google button and feeds the picker's answer back, without running what it starts. */
    private void googleResult(int button, int resultCode, Intent data) {
        click(button);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivityForResult consumes that entry, so each call answers only the
        // latest press.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void phoneSignInWithLoggedCodeAndShortNumberRefused() {
        click(R.id.login_phone_acc);
        waitDest(R.id.phoneFragment);
        // Six digits are refused with the valid_num error on the field, and the screen does not
        // change.
        type(R.id.number, "555123");
        click(R.id.login);
        assertEquals(activity.getString(R.string.valid_num), ((EditText) activity.findViewById(R.id.number)).getError().toString());
        assertEquals(R.id.phoneFragment, dest());

        // An eleven-digit number goes through to the code screen.
        type(R.id.number, "15550001234");
        click(R.id.login);
        waitDest(R.id.codeFragment);
        TestSupport.waitFor(() -> smsCode() != null);
        // The code screen reuses the number field for the code.
        type(R.id.number, smsCode());
        click(R.id.login);
        waitDest(R.id.settingsFragment);
        // A phone account's username is the number with a leading plus, in E.164 form.
        TestSupport.waitFor(() -> text(R.id.settings_username).equals("+15550001234"));
        // Ends with home, so saving the settings screen's state is part of the test.
        pressHome();
    }

    private String smsCode() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            // Takes the last six characters of the first PhoneAuthProvider log line that mentions
            // the number; returns null until such a line is logged.
            if (item.msg.contains("+15550001234")) return item.msg.substring(item.msg.length() - 6);
        }
        return null;
    }

    @Test
    public void passwordResetGoesToNoticeThenLoginAndSurvivesHome() {
        TestSupport.signUp("forgetful@example.com");
        FirebaseAuth.getInstance().signOut();
        click(R.id.ready_acc);
        waitDest(R.id.loginFragment);
        click(R.id.forgot_btn);
        waitDest(R.id.forgotPasswordFragment);
        type(R.id.email, "nobody@example.com");
        click(R.id.login);
        TestSupport.waitFor(() -> toast() != null);
        // An unknown email gets Auth's no user record error as a toast.
        assertTrue(toast().contains("no user record"));

        // Spaces around the email still reach the reset notice, so they do not break the request.
        type(R.id.email, " forgetful@example.com ");
        click(R.id.login);
        waitDest(R.id.aboutRegistrationFragment);
        assertEquals(activity.getString(R.string.to_reset_password), text(R.id.username));
        // On the notice screen, the login button leads back to the login form.
        click(R.id.login);
        waitDest(R.id.loginFragment);
        type(R.id.username, "forgetful@example.com");
        type(R.id.password, "secret1");
        click(R.id.login);
        waitDest(R.id.settingsFragment);
        pressHome();
    }

    @Test
    public void formChecksRunInOrderAndReportOnlyTheFirst() {
        LoginViewModel model = new LoginViewModel();
        model.getLoginFormState().observeForever(state -> { });
        // Both username and password are bad here, yet only the username error is set, because the
        // first failing check is the only one reported.
        model.loginDataChanged(" ", "abc", "x");
        LoginFormState state = model.getLoginFormState().getValue();
        assertEquals(Integer.valueOf(R.string.invalid_username), state.getUsernameError());
        assertNull(state.getPasswordError());
        // Surrounding spaces do not make a five-letter password pass.
        model.loginDataChanged("ann", "  abcde ", "x");
        assertEquals(Integer.valueOf(R.string.invalid_password), model.getLoginFormState().getValue().getPasswordError());
        // The confirmation differs only in letter case, and that alone fails the match check.
        model.loginDataChanged("ann", "abcdef", "abcdeF");
        state = model.getLoginFormState().getValue();
        assertEquals(Integer.valueOf(R.string.invalid_confirm_password), state.getPasswordConfirmError());
        assertTrue(!state.isDataValid());
        // With a null confirmation the form is valid, both with an empty password and with a
        // six-letter one.
        model.loginDataChanged("ann", "", null);
        assertTrue(model.getLoginFormState().getValue().isDataValid());
        model.loginDataChanged("ann", "abcdef", null);
        assertTrue(model.getLoginFormState().getValue().isDataValid());
    }

    @Test
    public void signUpFormNeedsBothPasswords() {
        LoginViewModel model = new LoginViewModel();
        model.getLoginFormState().observeForever(state -> { });
        // An empty confirmation makes the form invalid without setting a confirm error, unlike the
        // null case above.
        model.loginDataChanged("ann", "abcdef", "");
        assertTrue(!model.getLoginFormState().getValue().isDataValid());
        assertNull(model.getLoginFormState().getValue().getPasswordConfirmError());
        model.loginDataChanged("ann", "", "");
        assertTrue(!model.getLoginFormState().getValue().isDataValid());
        // Two equal six-letter passwords make the form valid.
        model.loginDataChanged("ann", "abcdef", "abcdef");
        assertTrue(model.getLoginFormState().getValue().isDataValid());
    }
}
