/*
 * Wraps a varargs array of audio entries and returns that same array.
 */
package com.obmebex.lib.gdx.core.audio;

/**
 * 一组音效配置信息, 见 {@link AudioRegistry#addInfos(AudioInfoList)}
 *
 */
public class AudioInfoList {

    private JadeAudioInfo[] infos;

    public AudioInfoList(JadeAudioInfo... infos) {
        this.infos = infos;
    }

    public JadeAudioInfo[] getInfos() {
        return infos;
    }
}
