/*
 * Shows a video inside a scaled pop-up panel with a cancel button that shrinks while pressed.
 * Sizes come from the layout file and are multiplied by the scale computed in
 * VideoDialog.onCreate, so super.onCreate must run before any resizing. Cancel taps, video
 * completion and cancel() all reach hide, which hides the window at once and dismisses it 500 ms
 * later; the dismiss stops playback and unregisters the dialog.
 */
package com.obmebex.lib.gdx.android.video;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obmebex.lib.gdx.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentVideoDialog extends VideoDialog {

	private static final int HIDE_DELAY_MS = 500;

	private ImageView cancelButton;

	public PaymentVideoDialog(@NonNull Context context) {
		super(context, R.style.PaymentVideoDialog);
	}

	protected void initCancelButton() {
		cancelButton = (ImageView)findViewById(R.id.cancel);
		cancelButton.getLayoutParams().width *= scale;
		cancelButton.getLayoutParams().height *= scale;

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		cancelButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						cancelButton.clearAnimation();
						// A press shrinks the button to 80% over 200 ms, and release restores it
						// before firing the click. clearAnimation first removes any view animation
						// still attached.
						cancelButton.animate().scaleX(.8f).scaleY(.8f).setDuration(200).start();
						break;
					case MotionEvent.ACTION_UP:
						cancelButton.clearAnimation();
						cancelButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
						cancelButton.performClick();
						break;
				}
				return true;
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.dialog_pop_up_video;
	}

	protected int getAnimationStyle() {
		return R.style.DropAnimations;
	}

	@Override
	public void hide() {
		// Dialog.hide makes the window invisible now, so its exit animation can play; the delayed
		// dismiss then does the teardown.
		super.hide();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				PaymentVideoDialog.this.dismiss();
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

		// The panel, the video frame and the video view are each scaled in turn, so a 400x300
		// frame at scale 2 becomes 800x600.
		FrameLayout panelFrame = (FrameLayout)findViewById(R.id.panel_frame);
		panelFrame.getLayoutParams().width *= scale;
		panelFrame.getLayoutParams().height *= scale;

		FrameLayout videoFrame = (FrameLayout)findViewById(R.id.video_frame);
		videoFrame.getLayoutParams().width *= scale;
		videoFrame.getLayoutParams().height *= scale;

		videoView.getLayoutParams().width *= scale;
		videoView.getLayoutParams().height *= scale;

		initCancelButton();
	}
}
