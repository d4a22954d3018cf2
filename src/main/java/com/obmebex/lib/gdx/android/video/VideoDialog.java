package com.obmebex.lib.gdx.android.video;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;

import java.io.File;
import java.io.IOException;

/**
 * 使用VideoView或MediaPlayer播放视频的Dialog
 */
public abstract class VideoDialog extends Dialog {

	/**
	 * Subclasses assign this in onCreate. That must happen before any play method runs, because
	 * playUri and prepareSource use it directly.
	 */
	protected FitVideoView videoView;

	/**
	 * On the VideoView path this is the view's internal player, so it is set only once preparation
	 * finishes.
	 */
	protected MediaPlayer mediaPlayer;
	protected boolean usingVideoView;

	protected float scale;

	/**
	 * Position in ms, saved by pause and applied by startPlayback so that a source prepared again
	 * resumes where it stopped. Zero means start from the beginning.
	 */
	private int seekPosition;

	public VideoDialog(@NonNull Context context, int theme) {
		super(context, theme);
	}

	private void startPlayback() {
		videoView.setVideoWidth(mediaPlayer.getVideoWidth());
		videoView.setVideoHeight(mediaPlayer.getVideoHeight());

		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
				if (what == 3) {
					videoView.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
		});

		MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				hide();
			}
		};

		// On the VideoView path the listener is registered through the view, which owns the
		// player's callbacks.
		if (usingVideoView) {
			videoView.setOnCompletionListener(onCompletionListener);
		} else {
			mediaPlayer.setOnCompletionListener(onCompletionListener);
		}

		if (seekPosition > 0) {
			if (usingVideoView) {
				videoView.seekTo(seekPosition);
			} else {
				mediaPlayer.seekTo(seekPosition);
			}
		}

		if (usingVideoView) {
			videoView.start();
		} else {
			mediaPlayer.start();
		}
	}

	public float getScale() {
		return scale;
	}

	public void setWindowAnimation(int animationResId) {
		this.getWindow().setWindowAnimations(animationResId);
	}

	@Override
	public void cancel() {
		// Back-key cancels go through the subclass hide instead of an immediate dismiss.
		hide();
	}

	public void resume() {
		if (usingVideoView) {
			videoView.resume();
		} else {
			mediaPlayer.start();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Players are stopped only if they are still playing, and the MediaPlayer is released
		// inside that same check.
		if (usingVideoView) {
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
		} else if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		}

		// Tells the host activity to drop this dialog; this step is skipped when no libGDX
		// application exists.
		if (Gdx.app != null) {
			((BaseGdxAndroidActivity) ((GdxHost) Gdx.app).getActivity()).removeDialog(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and the subclass setContentView, because window features
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Hide UI
		if (this.getWindow() != null) {
			this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			this.getWindow().getDecorView()
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Reapplies full-screen flags each time the system bars change visibility,
						// for example after a touch reveals them. API 19 and above use sticky
						// immersive mode; older versions use low profile.
						int i;
						if (Build.VERSION.SDK_INT >= 19) {
							i = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
						} else {
							i = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
						}
						VideoDialog.this.getWindow().getDecorView().setSystemUiVisibility(i);
					}
				});

			WindowManager wm = getWindow().getWindowManager();
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			// The smaller ratio keeps the design inside both axes. A 1920x1080 screen with a
			// 960x480 design has a width ratio of 2, which is the smaller, so scale is 2.
			scale = Math.min(metrics.widthPixels / GdxConfig.designWidth, metrics.heightPixels / GdxConfig.designHeight);

			Display display = getWindow().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.width = display.getWidth();
			params.height = display.getHeight();
			this.getWindow().setAttributes(params);
		}
	}

	public FitVideoView getVideoView() {
		return videoView;
	}

	public void playResource(int resId) {
		Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId);
		playUri(uri);
	}

	public void pause() {
		if (usingVideoView) {
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		} else {
			seekPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void playAsset(String assetPath) {
		// Only prepareSource recognises this prefix; it strips it and opens the file through the
		// AssetManager.
		Uri uri = Uri.parse("assets://" + assetPath);
		playUri(uri);
	}

	/**
	 * 播放URL来源的视频
	 * @param url 视频地址
	 */
	public void playUrl(String url) {
		Uri uri = Uri.parse(url);
		playUri(uri);
	}

	/**
	 * 准备视频资源
	 * @param uri 资源路径
	 */
	private void prepareSource(Uri uri) {
		if (uri.toString().startsWith("assets://")) {
			mediaPlayer = new MediaPlayer();
			usingVideoView = false;

			// Sync SurfaceHolder
			videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					mediaPlayer.setDisplay(videoView.getHolder());
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {

				}
			});

			try {
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						startPlayback();
					}
				});

				String path = uri.toString().replace("assets://", "");
				AssetFileDescriptor assetInputStream = getContext().getAssets().openFd(path);
				mediaPlayer.setDataSource(assetInputStream.getFileDescriptor(), assetInputStream.getStartOffset(),
					assetInputStream.getLength());
				// Preparation is asynchronous and startPlayback runs from onPrepared. An
				// IOException from openFd or setDataSource is only logged, and nothing plays.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				ExceptionLogger.log(e);
			}
		} else {
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Keeps the view's player so that startPlayback and the other controls can
					// reach it.
					VideoDialog.this.mediaPlayer = mediaPlayer;
					usingVideoView = true;
					startPlayback();
				}
			});
			videoView.setVideoURI(uri);
		}
	}

	public void playFile(File file) {
		Uri uri = Uri.fromFile(file);
		playUri(uri);
	}

	public void playUri(Uri uri) {
		if (Gdx.app == null) {
			return;
		}

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				ExceptionLogger.log(new AppRuntimeException("Fail to prepare video"));
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});

		prepareSource(uri);

		videoView.requestFocus();
	}

	public void fadeIn(int duration) {
		final int fadeStartColor = Color.parseColor("#00000000");
		final int fadeEndColor = Color.parseColor("#FF000000");

		ColorDrawable[] colorArray = {new ColorDrawable(fadeStartColor), new ColorDrawable(fadeEndColor)};
		TransitionDrawable trans = new TransitionDrawable(colorArray);
		videoView.setBackground(trans);
		// The background changes from the start color to the end color over duration ms; the
		// opening dialog calls this while skipping.
		trans.startTransition(duration);
	}
}
