/*
 * Builds one track three ways (builder calls, parsed bracket text, and applyRanges with a
 * ClipSpan) and plays each on channel 0. All three play calls target the same channel, so each one
 * cancels the track submitted just before it.
 */
package app.audio.music;

import com.obmebex.gdx.jade.JadeAsset;

public class MusicDemo {

    public static void playDemo(JadeAsset asset) {
        MusicTrackBuilder builder = new MusicTrackBuilder();
        builder.add(asset.getPackageDir() + "/i_a.mp3", 0f, 0.5f);
        builder.add(asset.getPackageDir() + "/i_b.mp3", 0f);
        builder.add(asset.getPackageDir() + "/i_a.mp3", 2f);

        MusicTrack track = builder.build();
        MusicChannel.getInstance(0).play(track, asset);


        String path = asset.getPackageDir() + "/i_a.mp3";
        String text = "[" + path+ ":0-0.5][" + path + "]";
        // The text "[p:0-0.5][p]" yields two clips: p from 0 to 0.5 seconds, then p in full.
        track = MusicTrack.parse(text);
        MusicChannel.getInstance(0).play(track, asset);

        // 第一步：创建一个音频片段
        MusicClip clip = new MusicClip(asset.getPackageDir() + "/i_a.mp3");
        // 第二步：给音频片段的部分时间区间，设定一个替换音频文件
        ClipSpan span = new ClipSpan(1f, 2f, asset.getPackageDir() + "/i_b.mp3");
        // 第三步：将配置的音频片段标记转化成一个音频列表（音频片段不是连加起来的，因此是列表）
        track = new MusicTrack(clip.applyRanges(span));
        //播放配置好的音频集合
        MusicChannel.getInstance(0).play(track, asset);
    }

}
