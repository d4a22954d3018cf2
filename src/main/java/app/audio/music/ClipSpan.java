package app.audio.music;

/**
 * 标记音频中一个特定区间
 */
public class ClipSpan {

    /**
     * 该区间在目标音频中的开始时间
     */
    public float gapStart;

    /**
     * 该区间在目标音频中的结束时间
     */
    public float gapEnd;

    /**
     * 在标记区间中使用音频文件
     */
    public String path;

    /**
     * 在标记区间中使用的音频文件目标开始时间
     */
    public float clipStart;

    /**
     * 在标记区间中使用的音频文件目标结束时间
     */
    public float clipEnd;

    /**
     * 创建一个区间标记对象
     *
     * @param gapStart  替换音频中的开始时间
     * @param gapEnd    替换音频中的结束时间
     * @param path      替换音频的地址
     * @param clipStart 替换音频的开始时间
     * @param clipEnd   替换音频的结束时间
     */
    public ClipSpan(float gapStart, float gapEnd, String path, float clipStart, float clipEnd) {
        this.gapStart = gapStart;
        this.gapEnd = gapEnd;
        this.path = path;
        this.clipStart = clipStart;
        this.clipEnd = clipEnd;
    }

    /**
     * 创建一个区间标记对象
     *
     * @param gapStart  替换音频中的开始时间
     * @param gapEnd    替换音频中的结束时间
     * @param path      替换音频的地址
     * @param clipStart 替换音频的开始时间
     */
    public ClipSpan(float gapStart, float gapEnd, String path, float clipStart) {
        // The replacement plays from clipStart to the end of its file.
        this(gapStart, gapEnd, path, clipStart, MusicClip.UNTIL_END);
    }

    /**
     * 创建一个区间标记对象
     *
     * @param gapStart 替换音频中的开始时间
     * @param gapEnd   替换音频中的结束时间
     * @param path     替换音频的地址（替换音频的时间区间从文件的开头开始）
     */
    public ClipSpan(float gapStart, float gapEnd, String path) {
        // The replacement plays its whole file from time 0.
        this(gapStart, gapEnd, path, 0, MusicClip.UNTIL_END);
    }
}
