package app.audio.music;

import com.badlogic.gdx.audio.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述一段音频片段。
 */
public class MusicClip {

    static final String TAG = MusicClip.class.getSimpleName();

    /**
     * 可用于描述一段静默的音频
     */
    public static final String SILENCE = "!";

    /**
     * 可用于描述从开始播放，一直到音频结束的时长
     */
    public static final float UNTIL_END = Float.MAX_VALUE;

    /**
     * 该音频片段的文件地址
     */
    public String path;

    /**
     * 该音频片段的开始播放时间
     */
    public float start;

    /**
     * 该音频片段的播放结束时间
     */
    public float end;

    /**
     * 该音频片段对应的播放器对象
     */
    public Music player;

    /**
     * 创建一个音频片段
     *
     * @param path  音频文件地址
     * @param start 开始播放时间
     * @param end   播放结束时间
     */
    public MusicClip(String path, float start, float end) {
        this.path = path;
        this.start = start;
        this.end = end;
    }

    /**
     * 按区间标记拆分当前音频片段，并在标记区间处放入替换音频
     *
     * @param spans 区间标记
     * @return 生成的音频片段列表
     */
    public List<MusicClip> applyRanges(ClipSpan... spans) {
        List<MusicClip> clips = new ArrayList<>();
        float cursor = this.start;
        for (ClipSpan span : spans) {
            // Adds the uncovered part before the span only if the span starts after the current position.
            if (!(span.gapStart <= cursor)) {
                clips.add(new MusicClip(this.path, cursor, span.gapStart));
            }
            // Spans are chained in order: the current position moves past each span's gap.
            clips.add(new MusicClip(span.path, span.clipStart, span.clipEnd));
            cursor = Math.max(cursor, span.gapEnd);
        }
        if (!(cursor >= this.end)) {
            clips.add(new MusicClip(this.path, cursor, this.end));
        }
        return clips;
    }

    /**
     * 在指定时间处放入一个音频片段，等同于起止时间相同的 replaceRange()
     *
     * @param time 放入位置的时间
     * @param clip 需要放入的音频片段
     * @return 新的音频片段
     */
    public MusicClip[] replaceAt(float time, MusicClip clip) {
        return replaceRange(time, time, clip);
    }

    /**
     * 创建一个从 `start` 时间开始播放，一直播放到音频结束的音频片段
     *
     * @param path  音频文件地址
     * @param start 开始播放时间
     */
    public MusicClip(String path, float start) {
        // UNTIL_END marks play to the end of the file; playback waits for completion instead of
        // timing it.
        this(path, start, UNTIL_END);
    }

    /**
     * 创建一个从文件开始播放，一直播放到音频结束的音频片段
     *
     * @param path 音频文件地址
     */
    public MusicClip(String path) {
        this(path, 0, UNTIL_END);
    }

    /**
     * 通过解析字符串创建一个音频片段
     *
     * @param text 需要解析的字符串
     * @return 创建的音频片段
     */
    public static MusicClip parse(String text) {
        try {
            String path;
            float start = 0f;
            float end = UNTIL_END;

            // Format is "path:start-end"; with no colon, offset is -1 so the start substring
            // begins at index 0.
            int offset = text.indexOf(":");
            if (offset == -1) {
                path = text;
            } else {
                path = text.substring(0, offset);
            }

            // An empty path, as in ":0-2", means silence for end seconds.
            if (path.equals("")) {
                path = SILENCE;
            }

            int splitter = text.indexOf("-", offset + 1);
            try {
                // With no "-", splitter is -1 and substring throws, so start keeps 0; end then
                // parses the whole text after index 0.
                start = Float.parseFloat(text.substring(offset + 1, splitter));
            } catch (Exception e) {
                // 解析失败时保留默认开始时间
            }

            try {
                end = Float.parseFloat(text.substring(splitter + 1, text.length()));
            } catch (Exception e) {
                // 解析失败时保留默认结束时间
            }
            return new MusicClip(path, start, end);
        } catch (Exception e) {
            throw new NumberFormatException();
        }
    }

    /**
     * 从当前音频片段中去除指定区间，返回剩下的音频片段。
     * 区间覆盖整个片段时返回空数组，与片段没有交集时返回只包含当前片段的数组。
     *
     * @param start 需要隐藏部分音频的开始播放时间
     * @param end   需要隐藏部分音频的结束播放时间
     * @return 隐藏指定区间后剩下的音频片段
     */
    public MusicClip[] excludeRange(float start, float end) {
        // Clamp the range to this clip; an empty or disjoint result returns this clip unchanged.
        start = Math.max(this.start, start);
        end = Math.min(this.end, end);
        if (start < end) {
            if (start == this.start && end == this.end) {
                return new MusicClip[0];
            } else if (start == this.start) {
                return new MusicClip[]{new MusicClip(this.path, end, this.end)};
            } else if (end == this.end) {
                return new MusicClip[]{new MusicClip(this.path, this.start, start)};
            } else {
                return new MusicClip[]{new MusicClip(this.path, this.start, start),
                        new MusicClip(this.path, end, this.end)};
            }
        } else {
            return new MusicClip[]{this};
        }
    }

    /**
     * 在指定时间处插入一个音频片段；时间落在当前片段内时，当前片段在该时间处被拆成两段。
     *
     * @param time 表示插入位置的时间
     * @param clip 需要插入的音频片段
     * @return 包含当前音频片段和新插入的音频片段的数组
     */
    public MusicClip[] insertAt(float time, MusicClip clip) {
        if (time <= this.start) {
            return new MusicClip[]{clip, this};
        } else if (time >= this.end) {
            return new MusicClip[]{this, clip};
        } else {
            return new MusicClip[]{new MusicClip(this.path, this.start, time), clip, new MusicClip(this.path, time, this.end)};
        }
    }

    /**
     * 用指定的音频片段替换当前音频片段中的一个时间区间
     *
     * @param start 替换开始时间
     * @param end   替换结束时间
     * @param clip  替换的目标音频片段
     * @return 新的音频片段
     */
    public MusicClip[] replaceRange(float start, float end, MusicClip clip) {
        MusicClip[] all = excludeRange(start, end);
        if (all.length == 0) {
            return new MusicClip[]{clip};
        } else if (all.length == 2) {
            return new MusicClip[]{all[0], clip, all[1]};
        } else {
            // One piece left: the range touched an edge, so the clip is inserted at end, going
            // before a piece that starts there or after one that ends earlier.
            return all[0].insertAt(end, clip);
        }
    }

    /**
     * 当前未实现，始终返回 null
     *
     * @param name  合并后的音频名称
     * @param clips 需要合并的音频片段
     * @return null
     */
    public MusicClip[] merge(String name, MusicClip... clips) {
        return null;
    }

}
