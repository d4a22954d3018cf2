/*
 * Declares an audio backend: registering files with their durations, loading audio from bytes,
 * master volume, stream and channel limits, and global pause and resume.
 */
package app.audio;

public interface AudioBackend {

    void release();

    void registerFiles(String[] files, float[] durations);

    void loadFromBytes(byte[] audioBytes);

    void setMasterVolume(float value);

    void setMaxStreams(int streams);

    void pauseAll();

    void unregisterFiles(String[] files, float[] durations);

    void setChannelCount(int channels);

    void resumeAll();
}
