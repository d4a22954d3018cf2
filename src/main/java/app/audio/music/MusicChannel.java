/*
 * Plays a track's clips one after another on a background thread owned by the channel, so separate
 * channels can sound at once. play stops the current task, then submits a runnable that opens one
 * libGDX Music per distinct file path, plays each clip in list order through playClip (which
 * blocks until the clip ends), disposes the players and clears each clip's player field. stop
 * cancels the task with an interrupt, which ends the sequence early. getInstance caches channels
 * by id in a static map; CHANNEL_1 and CHANNEL_2 are built directly and are not put in that map.
 */
package app.audio.music;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.GameAsset;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 用于播放音乐频道。主要实现：
 * 频道中的音频按顺序播放
 * 频道中的音频，只按初始化中指定的索引，播放音频文件中定义的一部分
 * 不同频道可以同时播放音频
 */
public class MusicChannel {

    static final String TAG = MusicChannel.class.getSimpleName();

    /**
     * 第一通道编号
     */
    public static final int CHANNEL_ID_1 = 1;

    /**
     * 第二通道编号
     */
    public static final int CHANNEL_ID_2 = 2;

    /**
     * Filled lazily by getInstance, so each id maps to one channel from its first request onwards.
     */
    private static HashMap<Integer, MusicChannel> instances = new HashMap<>();

    /**
     * 游戏第一个声音通道
     */
    public static MusicChannel CHANNEL_1 = new MusicChannel(CHANNEL_ID_1);

    /**
     * 游戏第二个声音通道
     */
    public static MusicChannel CHANNEL_2 = new MusicChannel(CHANNEL_ID_2);

    /**
     * A single worker thread means a new play's task waits in the queue until the cancelled one
     * actually returns.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Last submitted playback, kept so stop can cancel it.
     */
    private Future<?> task;

    private int id;

    private MusicChannel(int id) {
        this.id = id;
    }

    /**
     * 当前不执行任何操作
     *
     * @param track 音乐曲目
     * @param asset 音乐曲目中使用的文件所在的 GameAsset
     */
    public void onPlay(final MusicTrack track, final GameAsset asset) {

    }

    /**
     * 在该频道播放指定的音乐，同时只能播放一个音乐，调用该函数
     * 会先停止该通道正在播放的音乐
     *
     * @param track 音乐曲目
     * @param asset 音乐曲目中使用的文件所在的 GameAsset
     */
    public void play(final MusicTrack track, final GameAsset asset) {
        // Must run before submitting so the previous track is interrupted rather than left to
        // finish first.
        stop();

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // One player per path, so clips from the same file share a Music object and it is
                // disposed only once.
                HashMap<String, Music> players = new HashMap<>();

                for (MusicClip clip : track.getClips()) {
                    // Silence clips get no player; playClip then only sleeps for the clip's end
                    // value.
                    if (clip.path != MusicClip.SILENCE) {
                        if (players.containsKey(clip.path)) {
                            clip.player = players.get(clip.path);
                        } else {
                            clip.player = Gdx.audio.newMusic(asset.getFileHandle(clip.path));
                            players.put(clip.path, clip.player);
                        }
                    } else {
                        clip.player = null;
                    }
                }

                for (MusicClip clip : track.getClips()) {
                    // 停止后不再播放剩下的片段
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    playClip(clip);
                }

                // Runs even after an interrupt, so players opened for skipped clips are still
                // disposed.
                for (Music player : players.values()) {
                    player.dispose();
                }

                // The clips belong to the track, so their disposed players are cleared and a later
                // play of the same track opens new ones.
                for (MusicClip clip : track.getClips()) {
                    clip.player = null;
                }

            }

        };

        task = executor.submit(r);
    }

    /**
     * 在该频道停止播放当前音乐
     */
    public void stop() {
        // Cancelling an unfinished task interrupts its sleep or latch wait; playClip keeps the
        // interrupt, so the track ends there and its players are let go.
        if (task != null && !task.isDone() && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    /**
     * @param id 频道编号
     * @return 返回指定编号的音乐频道对象
     */
    public static MusicChannel getInstance(int id) {
        if (!instances.containsKey(id)) {
            instances.put(id, new MusicChannel(id));
        }
        return instances.get(id);
    }

    /**
     * @return 返回当前音乐频道的编号
     */
    public int getId() {
        return id;
    }

    /**
     * Seeks to start and plays, then blocks: for UNTIL_END it waits until the completion listener
     * fires, otherwise it sleeps for the clip's length and pauses. With no player it sleeps end
     * seconds and ignores start.
     */
    private void playClip(MusicClip clip) {
        if (clip.player != null) {
            clip.player.setPosition(clip.start);
            clip.player.play();

            if (clip.end == MusicClip.UNTIL_END) {
                final CountDownLatch latch = new CountDownLatch(1);
                clip.player.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the run loop sees it and skips the remaining
                    // clips.
                    Thread.currentThread().interrupt();
                    if (GameConfig.DEBUG && GameConfig.LOG_ENABLED) {
                        Gdx.app.log(TAG, "latch wait was interrupted");
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    // Sleep is the clip length in milliseconds, e.g. start 1.0 and end 2.5 give
                    // 1500 ms.
                    Thread.sleep((long) ((clip.end - clip.start) * 1000.0f));
                    // Pause keeps the player open for later clips of the same path, which seek
                    // again before playing; after an interrupt this line is skipped and the player
                    // stops only on dispose.
                    clip.player.pause();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    if (GameConfig.DEBUG && GameConfig.LOG_ENABLED) {
                        Gdx.app.log(TAG, "thread wait was interrupted");
                        e.printStackTrace();
                    }
                }
            }

        } else {
            try {
                // Silence duration is end alone, e.g. addSilence(0.5) gives a 500 ms wait.
                Thread.sleep((long) (clip.end * 1000.0f));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (GameConfig.DEBUG && GameConfig.LOG_ENABLED) {
                    Gdx.app.log(TAG, "thread wait was interrupted");
                    e.printStackTrace();
                }
            }
        }
    }
}
