/*
 * VideoView whose measure step shrinks one dimension so the view keeps the video's aspect ratio
 * inside the space its parent offers. Until both video sizes are set above zero, it measures like
 * a plain VideoView.
 */
package com.obmebex.lib.gdx.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 按视频宽高比适应所给空间的 VideoView: 视频尺寸由播放器准备好后设置, 视图在布局空间内
 * 取最大的、与视频同比例的大小 (其余部分留给背景)
 */
public class FitVideoView extends VideoView {

    private int videoWidth;

    private int videoHeight;

    public FitVideoView(Context context) {
        super(context);
    }

    public FitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each setter requests a new layout, so the ratio applies as soon as both sizes are known.
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        requestLayout();
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 视频尺寸未知时按 VideoView 自己的测量
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the video size when the
        // spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // 例: 1920x1200 的空间放 16:9 的视频, 得到 1920x1080
        if ((long) videoWidth * height > (long) width * videoHeight) {
            // The products are compared as long so that large sizes cannot overflow int.
            height = (int) ((long) width * videoHeight / videoWidth);
        } else if ((long) videoWidth * height < (long) width * videoHeight) {
            // Space too wide: a 1920x1080 space for a 4:3 video gives 1080*4/3 = 1440, so the
            // result is 1440x1080.
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        setMeasuredDimension(width, height);
    }
}
