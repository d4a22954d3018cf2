/*
 * Holds the ordered clip list that MusicChannel plays. A list passed in is kept as given, varargs
 * become a fixed-size view of the array, and parse builds clips from bracketed segments.
 */
package app.audio.music;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个音乐效果由多个分段音频组成，音频分段的详细信息储存在该类中。
 */
public class MusicTrack {

    private List<MusicClip> clips;

    /**
     * 创建一个音乐效果，由多个音乐片段组成
     *
     * @param clips 音乐片段列表
     */
    public MusicTrack(List<MusicClip> clips) {
        // The list is stored without copying, so later changes to it, such as further builder
        // adds, show up in this track.
        this.clips = clips;
    }

    /**
     * 通过解析文本创建音乐效果
     *
     * @param text 规定音频效果的文本
     * @return 音频效果
     */
    public static MusicTrack parse(String text) {
        try {
            List<MusicClip> clips = new ArrayList<>();
            int fromIndex = 0;
            while (true) {
                // Each "[...]" segment goes to MusicClip.parse; e.g. "[a:1-2]x[b]" gives clip a
                // from 1 to 2 and clip b in full, text outside brackets is skipped, and a "[" with
                // no later "]" ends parsing.
                int start = text.indexOf("[", fromIndex);
                if (start >= 0) {
                    int end = text.indexOf("]", start);
                    if (end > 0) {
                        clips.add(MusicClip.parse(text.substring(start + 1, end)));
                        fromIndex = end + 1;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            return new MusicTrack(clips);
        } catch (Exception e) {
            // Any failure, including null text or a failing segment, is rethrown as a
            // NumberFormatException without its cause.
            throw new NumberFormatException();
        }
    }

    /**
     * 创建一个音乐效果，由多个音乐片段组成
     *
     * @param clips 音乐片段数组
     */
    public MusicTrack(MusicClip... clips) {
        this.clips = Arrays.asList(clips);
    }

    /**
     * @return 返回音频效果中所有音频片段
     */
    public List<MusicClip> getClips() {
        return clips;
    }

    /**
     * 返回音频效果中的第 `index` 段音频片段
     *
     * @param index 音频片段编号
     * @return 音频片段
     */
    public MusicClip getClip(int index) {
        return clips.get(index);
    }

}
