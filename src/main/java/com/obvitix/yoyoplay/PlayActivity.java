/*
 * At launch, PlayActivity initializes mobile ads, records in the shared settings whether FFmpeg
 * can be used, asks Play for an app update and stores an invite reference taken from how the app
 * was opened. Every settings write goes through the one editor field, which onCreate, checkFilters
 * and the async callbacks share. checkFilters runs only when the stored restart flag is false;
 * when the flag is true, onCreate clears it instead. Update flows return through onActivityResult,
 * which registers a listener that shows download progress and, once downloaded, offers a dialog
 * whose restart button calls completeUpdate.
 */
package com.obvitix.yoyoplay;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import nl.bravobit.ffmpeg.FFmpeg;

public class PlayActivity extends AppCompatActivity {

    public static final String TAG = "PlayActivity";
    private SharedPreferences.Editor editor;
    /**
     * Passed to both update flows; onActivityResult registers the install listener only when this
     * code comes back.
     */
    private static final int MY_REQUEST_CODE = 33;
    private AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);
        // The initialization callback is empty, so the result of ad setup is not acted on.
        MobileAds.initialize(PlayActivity.this, initializationStatus -> {
        });
        // The && short-circuits, so isSupported is only queried above API 23 (M); on older
        // versions the stored flag is false.
        boolean check_for_ffmpeg = Build.VERSION.SDK_INT > Build.VERSION_CODES.M && FFmpeg.getInstance(this).isSupported();
        SharedPreferences settings = getSharedPreferences(getString(R.string.settings), MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(getString(R.string.ffmpeg), check_for_ffmpeg);
        editor.apply();
        editor.commit();

        appUpdateManager = AppUpdateManagerFactory.create(PlayActivity.this);
        // Runs asynchronously. Immediate is picked when an update exists, its priority is at least
        // 5 and immediate is allowed; otherwise flexible, if allowed; otherwise nothing. Example:
        // priority 3 with flexible allowed starts the flexible flow.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.updatePriority() >= 5 /* high priority */
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // Play takes over the screen; its result comes back to onActivityResult tagged
                    // with MY_REQUEST_CODE.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, PlayActivity.this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, PlayActivity.this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Defaults to false when the key is absent, so a first launch goes to checkFilters. When
        // the flag is set, it is cleared so the following launch checks again.
        boolean restart = settings.getBoolean(getString(R.string.restart), false);
        if (restart) {
            editor.putBoolean(getString(R.string.restart), false);
            editor.apply();
            editor.commit();
        } else {
            checkFilters();
        }

    }

    private void checkFilters() {
        // Cleared first so that a value from an earlier launch does not remain when no source
        // supplies a new one; the async branches below may overwrite it later.
        editor.putString(getString(R.string.invite_ref), "");
        editor.apply();
        editor.commit();
        Intent incomingIntent = getIntent();
        String action = incomingIntent.getAction();
        // The null check comes first because a launch intent may have no action.
        if (action != null && action.equals(Constants.NOTE_TARGET)) {
            Log.d(TAG, "checkFilters: id action outer ");
            if (getIntent().getExtras() != null) {
                Bundle bundle = incomingIntent.getExtras();
                if (bundle != null) {
                    // If the extra is missing, getString returns null, and that null is what gets
                    // stored.
                    String userId = bundle.getString(getString(R.string.user_id));
                    Log.d(TAG, "checkFilters: id action " + userId);
                    editor.putString(getString(R.string.invite_ref), userId);
                    editor.apply();
                    editor.commit();
                }
            }
        } else if (action != null && action.equals(Constants.MESSAGING_EVENT)) {
            Log.d(TAG, "checkFilters: id action outer ");
            if (getIntent().getExtras() != null) {
                Bundle bundle = incomingIntent.getExtras();
                if (bundle != null) {
                    String userId = bundle.getString(getString(R.string.user_id));
                    Log.d(TAG, "checkFilters: id action " + userId);
                    editor.putString(getString(R.string.invite_ref), userId);
                    editor.apply();
                    editor.commit();
                }
            }
        } else {
            Log.d(TAG, "checkFilters: id deepLink outer");
            // For any other action, Dynamic Links resolves the launch intent. The listener is
            // scoped to this activity, so it is dropped if the activity stops before the result
            // arrives.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(this.getIntent())
                    .addOnSuccessListener(this, pendingDynamicLinkData -> {
                        Log.d(TAG, "checkFilters: id deepLink in ");
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            // Keeps the text after the last occurrence of the equal_sign resource.
                            // Example: if that resource is "=" and the link ends
                            // "?invitedby=abc123", ref is "abc123". With no match, lastIndexOf
                            // gives -1, so substring(0) stores the whole link.
                            String ref = deepLink.toString().substring(deepLink.toString().lastIndexOf(getString(R.string.equal_sign)) + 1);
                            Log.d(TAG, "checkFilters: id deepLink inner " + ref);
                            editor.putString(getString(R.string.invite_ref), ref);
                            editor.apply();
                            editor.commit();
                        } else {
                            // With no pending link, the code reads users/uid/karaokeys/uid from
                            // the database_user collection. Only when that document does not exist
                            // is the user's own uid stored as the reference.
                            CollectionReference karasNode = FirebaseFirestore.getInstance().collection(getString(R.string.database_user));
                            // getCurrentUser returns null when no one is signed in. The resulting
                            // NullPointerException is caught, and invite_ref stays empty.
                            try {
                                karasNode.document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                        .collection(getString(R.string.karaokeys)).document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                        .get().addOnSuccessListener(documentSnapshot -> {
                                    if (!documentSnapshot.exists()) {
                                        editor.putString(getString(R.string.invite_ref), FirebaseAuth.getInstance().getCurrentUser().getUid());
                                        editor.apply();
                                        editor.commit();
                                    }
                                });
                            } catch (NullPointerException e) {
                                // no signed-in user
                            }
                        }
                    });
        }
    }

    // START app_update_listener
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are only passed to super.
        if (requestCode == MY_REQUEST_CODE) {
            InstallStateUpdatedListener listener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADING) {
                    long bytesDownloaded = state.bytesDownloaded();
                    long totalBytesToDownload = state.totalBytesToDownload();
                    // 100 * bytes is multiplied as a long before conversion. Example: 3,000,000 of
                    // 10,000,000 gives 30.0, check is 15, and the toast shows; at 1,000,000, check
                    // is -5 and nothing shows. With 0 of 0 the result is NaN, the comparison is
                    // false and there is no toast.
                    double percentDownloaded = (double) (100 * bytesDownloaded) / totalBytesToDownload;
                    double check = percentDownloaded - 15;
                    // Show update progress.
                    if (check > 0) {
                        Toast.makeText(PlayActivity.this, getString(R.string.update_progress) + percentDownloaded + getString(R.string.percent), Toast.LENGTH_SHORT).show();
                    }
                }
                // This is checked separately from DOWNLOADING, so a single state update can
                // trigger at most one of the two branches.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // Ask the user to restart and complete the update.
                    popupSnackbarForCompleteUpdate();
                }
            };

            // From here on, the update manager reports install state changes to the listener.
            appUpdateManager.registerListener(listener);

        }

    }

    /**
     * Restart calls completeUpdate, which installs the downloaded update and restarts the app.
     * Cancel only closes the dialog and leaves the download waiting.
     */
    private void popupSnackbarForCompleteUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);
        builder.setTitle(getString(R.string.restart));
        builder.setMessage(getString(R.string.download_complete));
        builder.setPositiveButton(getString(R.string.restart), (dialog, which) -> {
            dialog.dismiss();
            appUpdateManager.completeUpdate();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
// END app_update_listener

}
