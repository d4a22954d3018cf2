/*
 * Resolves a video id to a URL on a background thread and opens the video view. A message is shown
 * through the share plugin first and dismissed on both outcomes. A resolved URL is sent with the
 * id, title and offline flag in a map to the analytics plugin's openWithExtras, followed by a
 * slide transition. A null URL ends in a toast instead.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.plugin.PluginFactory;
import app.plugin.Reporter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.gdx.core.video.VideoUrlResolver;

import java.util.HashMap;
import java.util.Map;

public class VideoLauncher implements Reporter {

    public static final String VIDEO_ID_KEY = "bundle_video_id";

    public static final String VIDEO_TITLE_KEY = "bundle_video_title";

    public static final String VIDEO_IS_LOCAL_KEY = "bundle_video_is_local";

    public static final String VIDEO_URL_KEY = "bundle_video_url";

    @Override
    public void playVideo(final String videoId, final String videoTitle, final boolean isOffline) {
        PluginFactory.getSharePlugin().trackPage(PaymentMessages.getInstance().getString(Integer.valueOf(15001)));
        (new Thread(new Runnable() {
            @Override
            public void run() {

                String videoUrl = new VideoUrlResolver().resolveVideoUrl(videoId);
                if (videoUrl != null) {
                    // The four keys above name the extras, and isOffline is boxed to a Boolean in
                    // the map.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put(VIDEO_ID_KEY, videoId);
                    params.put(VIDEO_TITLE_KEY, videoTitle);
                    params.put(VIDEO_IS_LOCAL_KEY, isOffline);
                    params.put(VIDEO_URL_KEY, videoUrl);
                    PluginFactory.getSharePlugin().dismissDialog();
                    // The view is opened by its name with 0 as the second argument, and the slide
                    // animation is applied to the host activity right after.
                    PluginFactory.getAnalyticsPlugin().openWithExtras("com.obmebex.lib.video.view", 0, params);
                    ((GdxHost) Gdx.app).getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                } else {
                    // On a null URL the dialog is still dismissed before the 15002 toast, so it is
                    // never left showing.
                    PluginFactory.getSharePlugin().dismissDialog();
                    PluginFactory.getSharePlugin().showToast(PaymentMessages.getInstance().getString(Integer.valueOf(15002)));
                }
            }
        })).start();

    }
}
