/*
 * Records microphone audio to the path of a FileSound, so the same object can play the recording
 * back; startRecording and stopRecording drive a MediaRecorder and the recording flag.
 */
package com.obmebex.babyutil.sound;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder extends FileSound {

    static final int AMPLITUDE_REFERENCE = 32768;

    static final int STOP_DELAY_MS = 500;

    private MediaRecorder recorder = null;

    private boolean recording;

    private long duration;

    public VoiceRecorder(String path) {
        super(path);
    }

    public void deleteRecording() {
        new File(getPath()).delete();
    }

    public long getDuration() {
        return duration;
    }

    public int getAmplitude() {
        if (recorder != null) {
            // Scales the recorder's peak to a percentage, e.g. 16384 gives 16384*100/32769 = 49,
            // and the largest 16-bit value 32767 gives 99.
            return recorder.getMaxAmplitude() * 100 / (AMPLITUDE_REFERENCE + 1);
        }
        return -1;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized boolean startRecording() {
        if (!recording) {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder and output
            // file set before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(getPath());

            try {
                recorder.prepare();
                recorder.start();
                // Only a successful start sets the flag; a second call while recording returns
                // false without touching the recorder.
                recording = true;
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public synchronized void stopRecording() {
        // The stop runs 500 ms later on the Looper of the calling thread, which must have one for
        // new Handler(); until then isRecording stays true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    try {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                        recording = false;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, STOP_DELAY_MS);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
