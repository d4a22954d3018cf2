/*
 * Record of six string fields for one audio table row, set in order by the constructor; the volume
 * is kept as text.
 */
package com.obmebex.lib.gdx.core.audio;

/**
 * 音效配置信息: 音效表 (csv/json) 的一行
 *
 */
public class JadeAudioInfo {

    /** 游戏类型, 如 "sea" */
    public String GameType;

    /** 游戏事件 */
    public String GameEvent;

    /** 音效名称 */
    public String AudioName;

    /** 音效类型 */
    public String AudioType;

    /** 音量 */
    public String AudioVolume;

    /** 备注 */
    public String Note;

    /**
     * The arguments map one-to-one onto the capitalized public fields, in declaration order.
     */
    public JadeAudioInfo(String gameType, String gameEvent, String audioName, String audioType, String audioVolume, String note) {
        this.GameType = gameType;
        this.GameEvent = gameEvent;
        this.AudioName = audioName;
        this.AudioType = audioType;
        this.AudioVolume = audioVolume;
        this.Note = note;
    }
}
