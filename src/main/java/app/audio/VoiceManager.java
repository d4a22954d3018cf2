/*
 * Plays voice clips one at a time through one lazily created shared instance. Each play call stops
 * what is playing, wraps the new voice in a fresh MusicSequence kept in current, and starts it.
 * The enqueue method appends to that sequence while it plays, and stop, isPlaying and
 * runAfterVoice all act on current.
 */
package app.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GameConfig;

/**
 * Handles playback of voice assets.
 */
public class VoiceManager {

    public static VoiceManager instance;

    static final String TAG = "VoiceManager";

    public MusicSequence current;

    /**
     * 获取语音管理器的单例。
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }

        return instance;
    }

    /**
     * 播放语音。
     *
     * @param voice 播放的语音，如需播放序列可以用多个语音构造MusicSequence：new MusicSequence(voice1, voice2, ...)。
     */
    public void play(MusicTrack voice) {
        play(voice, null);
    }

    /**
     * 添加一个语音到当前在播放的语音队列。
     *
     * @param voice 添加的语音。
     */
    public void enqueue(MusicTrack voice) {
        // With no live sequence to append to, the voice starts a new one instead of being queued.
        if (current == null || !current.isPlaying()) {
            play(voice);
            return;
        }
        current.add(voice);
    }

    /**
     * 播放语音。
     *
     * @param voice         播放的语音，如需播放序列可以用多个语音构造MusicSequence：new MusicSequence(voice1, voice2, ...)。
     * @param endCallback   播放结束回调，可为null。
     */
    public void play(MusicTrack voice, PlaybackCallback endCallback) {
        // 停掉之前的语音
        if (current != null && current.isPlaying()) {
            if (GameConfig.debug) {
                Gdx.app.log(TAG, "stop previous voice, sequence:" + current.toString());
            }

            current.stop();
        }

        current = new MusicSequence(voice);

        // A null endCallback leaves the new sequence's completion listener unset.
        if (endCallback != null) {
            current.setCompletionListener(endCallback);
        }

        current.setLooping(true);
        current.play();
    }

    /**
     * 播放结束后执行回调。
     *
     * @param task 回调。
     */
    public void runAfterVoice(final Timer.Task task) {
        if (isPlaying()) {
            // The task runs from onEnd, and because onInterrupted forwards to onEnd by default, an
            // interruption reported to this callback also runs it.
            current.setCompletionListener(new PlaybackCallback() {
                @Override
                public void onEnd(MusicTrack track) {
                    task.run();
                }
            });
        }
        else {
            // With no voice playing, the task runs at once on the calling thread.
            task.run();
        }
    }

    /**
     * 停止当前语音。
     */
    public void stop() {
        if (current != null && current.isPlaying()) {
            current.stop();
        }
    }

    /**
     * 语音是否在播放中。
     */
    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }
}
