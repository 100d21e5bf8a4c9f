/*
 * Uploads media to Firebase Storage and reports the outcome through three listener interfaces.
 * uploadMod takes the recorded audio file. When the ffmpeg setting is on and the device is newer
 * than Android 6.0, it first writes a pitch-shifted copy and uploads that once ffmpeg succeeds;
 * otherwise it uploads the recording unchanged. uploadNewMedia names the stored object from a
 * fresh database push key and reports progress, the download URL or an error.
 * setNewProfilePicListener must be called before an upload, because the success path calls its
 * first listener without a null check.
 */
package com.obvitix.yoyoplay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;

import java.io.File;
import java.io.IOException;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

public class FirebaseUploadMedia {

    private Context mContext;
    private OnNewProfilePicListener mNewProfilePicListener;
    private OnNewPicProgressListener mNewPicProgressListener;
    private OnAddPicErrorListener mAddPicErrorListener;
    private FFmpeg ffmpeg;

    public FirebaseUploadMedia(Context context) {
        mContext = context;
        // The ffmpeg handle is fetched once here and reused by every uploadMod call.
        ffmpeg = FFmpeg.getInstance(mContext);
    }

    public void uploadMod() {
        final String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + mContext.getString(R.string.slash) + "AudioRecord.m4a";
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.settings), Context.MODE_PRIVATE);
        boolean useFfmpeg = preferences.getBoolean(mContext.getString(R.string.ffmpeg), false);

        if (useFfmpeg && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            final String audioOut = Environment.getExternalStorageDirectory().getAbsolutePath() + mContext.getString(R.string.slash) + "AudioOutput.m4a";
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(audioPath);
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                if (mAddPicErrorListener != null) mAddPicErrorListener.onAddPicError(e.getMessage());
                return;
            }
            // Track 0 is taken to be the audio track, and its sample rate drives the pitch shift
            // below.
            int sampleRate = extractor.getTrackFormat(0).getInteger(MediaFormat.KEY_SAMPLE_RATE);
            extractor.release();

            final File file = new File(audioOut);
            // Any output left from an earlier run is removed first, so the uploaded file comes
            // only from this run.
            if (file.exists()) {
                file.delete();
            }
            // asetrate relabels the audio at 1.33 times its rate, which raises both pitch and
            // speed, and atempo 0.74 then slows it without changing pitch. Since 1.33 × 0.74 ≈
            // 0.98, the length stays close to the original; at 44100 Hz the new rate is about
            // 58653.
            String[] cmd = {"-i", audioPath, "-filter_complex", "asetrate=" + (sampleRate * 1.33) + ",atempo=0.74", audioOut};

            try {
                // The upload starts only in onSuccess; a failure goes to the error listener.
                ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {

                        uploadNewMedia(null, null, mContext.getString(R.string.karaokeys), audioOut);
                    }

                    @Override
                    public void onProgress(String message) {

                    }

                    @Override
                    public void onFailure(String message) {
                        if (mAddPicErrorListener != null) mAddPicErrorListener.onAddPicError(message);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {


                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                if (mAddPicErrorListener != null) mAddPicErrorListener.onAddPicError(e.getMessage());
            }
        } else {

            // Without the ffmpeg setting, or on Android 6.0 and older, the raw recording is
            // uploaded.
            uploadNewMedia(null, null, mContext.getString(R.string.karaokeys), audioPath);
        }
    }

    public void uploadNewMedia(Uri uri, Bitmap bitmapIn, final String type, String path) {

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // A signed-in user is required: getCurrentUser returns null otherwise, and getUid would
        // then throw.
        String userID = currentUser.getUid();

        // push() only generates a unique key here, and nothing is written under database_photos.
        // The storage object's path becomes FIREBASE_IMAGE_STORAGE/uid/ followed by type and that
        // key.
        final String key = FirebaseDatabase.getInstance().getReference()
                .child(mContext.getString(R.string.database_photos))
                .push().getKey();
        final StorageReference storageReference = FirebaseStorage.getInstance().getReference()
                .child(Constants.FIREBASE_IMAGE_STORAGE + mContext.getString(R.string.slash) + userID + mContext.getString(R.string.slash) + type + key);

        UploadTask storageTask;

        // Source choice: with both uri and bitmapIn null, the file at path is uploaded. A non-null
        // uri wins even if a bitmap is also given. Otherwise the bitmap is PNG-encoded and
        // uploaded as bytes.
        if (uri == null && bitmapIn == null) {
            storageTask = storageReference.putFile(Uri.fromFile(new File(path)));
        } else if (uri != null) {
            storageTask = storageReference.putFile(uri);
        } else {
            byte[] b;
            b = BitmapUtils.bitmapTobytesNoCompress(bitmapIn);
            storageTask = storageReference.putBytes(b);
        }

        // On success a second request fetches the download URL, and only then is the success
        // listener called.
        storageTask.addOnSuccessListener(
                taskSnapshot -> storageReference.getDownloadUrl()
                        .addOnSuccessListener(
                                downloadUri -> mNewProfilePicListener
                                        .onNewProfilePicAdded(downloadUri.toString())))
                .addOnFailureListener(e -> {
                    if (mAddPicErrorListener != null) {
                        mAddPicErrorListener.onAddPicError(e.getMessage());
                    }
                })
                .addOnProgressListener(taskSnapshot -> {
                    // Percent from 0 to 100: 512 of 2048 bytes gives 25.0.
                    double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                    if (mNewPicProgressListener != null) {
                        mNewPicProgressListener.onNewPicProgress(progress);
                    }
                });
    }

    public void setNewProfilePicListener(OnNewProfilePicListener onNewProfilePicListener,
                                         OnNewPicProgressListener onNewPicProgressListener,
                                         OnAddPicErrorListener onAddPicErrorListener) {
        mNewProfilePicListener = onNewProfilePicListener;
        mNewPicProgressListener = onNewPicProgressListener;
        mAddPicErrorListener = onAddPicErrorListener;
    }

    public interface OnNewProfilePicListener {
        void onNewProfilePicAdded(String downloadUrl);
    }

    public interface OnNewPicProgressListener {
        void onNewPicProgress(double progress);
    }

    public interface OnAddPicErrorListener {
        void onAddPicError(String error);
    }

}
