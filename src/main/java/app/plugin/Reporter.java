package app.plugin;

/**
 * Resolves a video id to its address and opens the video view; the flag says whether the video is
 * local.
 */
public interface Reporter {

    void playVideo(String videoId, String videoTitle, boolean isLocal);
}
