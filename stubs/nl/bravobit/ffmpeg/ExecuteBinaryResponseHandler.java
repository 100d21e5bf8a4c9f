// Stand-in for bravobit FFmpeg's ExecuteBinaryResponseHandler: callbacks for one command, all
// called on the main thread; override the ones needed.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
