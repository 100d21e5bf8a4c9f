// Stand-in for bravobit FFmpeg's exception thrown when execute is called while a command runs.
package nl.bravobit.ffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
