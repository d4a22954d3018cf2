/*
 * Records input events with timestamps relative to the start of recording, and replays a list of
 * them through the GameTouch player. startRecording sets the reference time and must come before
 * addEvent, which stamps and appends each event. playMacro schedules every event on the player's
 * timer at its recorded offset.
 */
package com.obmebex.gdx.touch.macro;

import app.input.touch.GameTouch;
import app.input.touch.TouchEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

/**
 * 机器动作管理器
 */
public class MacroManager {

	public static final String FILE_NAME = "macro.txt";

	private Macro macro;

	private long startTime;

	private boolean recording;

	private GameTouch player;

	public MacroManager(GameTouch player) {
		this.player = player;
		macro = new Macro();
	}

	public boolean isRecording() {
		return recording;
	}

	public void startRecording() {
		Gdx.app.log("MacroManager", "start recording macro");
		recording = true;
		startTime = TimeUtils.millis();
	}

	public void stopRecording() {
		Gdx.app.log("MacroManager", "stop recording macro");
		recording = false;
	}

	public void addEvent(TouchEvent event) {
		// Overwrites the event's time with the milliseconds since startRecording; for example,
		// recording started at 5000 and a call at 6250 gives 1250.
		event.time = TimeUtils.millis() - startTime;
		Gdx.app.log("MacroManager", event.toString());
		macro.add(event);
	}

	public Macro getMacro() {
		return macro;
	}

	public void playMacro(Macro macro) {
		Gdx.app.log("MacroManager", "start playing macro");
		for (int i = 0; i < macro.size(); i++) {
			final TouchEvent event = macro.get(i);
			// Timer delays are in seconds, so an offset of 1250 ms fires 1.25 s after playMacro is
			// called; event types other than the five listed are ignored.
			player.getTimer().schedule(new Timer.Task() {
				@Override
				public void run() {
					Gdx.app.log("MacroManager", event.toString());
					// 1 按下，2 拖动，3 抬起，11 键按下，12 键抬起
					switch (event.type) {
						case 1:
							player.touchDown(event.x, event.y, event.pointer, event.button);
							break;
						case 2:
							player.touchDragged(event.x, event.y, event.pointer);
							break;
						case 3:
							player.touchUp(event.x, event.y, event.pointer, event.button);
							break;
						case 11:
							player.keyDown(event.keyCode);
							break;
						case 12:
							player.keyUp(event.keyCode);
							break;
					}
				}
			}, event.time / 1000f);

			// The end log is scheduled with the same delay as the last event.
			if (i == macro.size() - 1) {
				player.getTimer().schedule(new Timer.Task() {
					@Override
					public void run() {
						Gdx.app.log("MacroManager", "end playing macro");
					}
				}, event.time / 1000f);
			}

		}
	}
}
