/*
 * Plays a full-screen opening video with a skip button, using the playback logic in VideoDialog.
 * super.onCreate must run first so that the inherited scale exists before the button is sized.
 * Tapping skip, the video finishing, and cancel all route into hide, which fades the dialog out
 * and dismisses it 1.5 s later.
 */
package com.obmebex.lib.gdx.android.video;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obmebex.lib.gdx.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class OpeningVideoDialog extends VideoDialog {

	private static final int HIDE_DELAY_MS = 1500;

	private ImageView skipButton;

	public OpeningVideoDialog(@NonNull Context context) {
		super(context, R.style.OpeningVideoDialog);
	}

	protected void initSkipButton() {
		skipButton = (ImageView)findViewById(R.id.skip);
		// Compound assignment truncates to int, so a 48 px button at scale 1.5 becomes 72 px.
		skipButton.getLayoutParams().width *= scale;
		skipButton.getLayoutParams().height *= scale;

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		skipButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						skipButton.setColorFilter(0xBB000000);
						break;
					case MotionEvent.ACTION_UP:
						skipButton.clearColorFilter();
						skipButton.performClick();
						break;
				}
				// Returning true consumes the whole gesture, so the click is fired by hand on
				// ACTION_UP.
				return true;
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.dialog_full_screen_video;
	}

	protected int getAnimationStyle() {
		return R.style.FadeAnimations;
	}

	@Override
	public void hide() {
		skipButton.setEnabled(false);
		skipButton.animate().alpha(0).setDuration(HIDE_DELAY_MS).start();
		this.fadeIn(HIDE_DELAY_MS);

		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				OpeningVideoDialog.this.dismiss();
			}
		}, HIDE_DELAY_MS);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());
		setCanceledOnTouchOutside(false);
		setWindowAnimation(getAnimationStyle());

		videoView = (FitVideoView)findViewById(R.id.video_view);
		initSkipButton();
	}
}
