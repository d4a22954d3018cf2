/*
 * Plays an optional sound on press and another on release, as one link in a TouchHandler chain.
 */
package app.touch.handler;

import app.audio.ManagedSound;
import com.obmebex.gdx.entity.Entity;

/**
 * 声音相应
 */
public class PlaySoundHandler extends TouchHandler {
    private ManagedSound pressSound;
    private ManagedSound releaseSound;

    /**
     * 声音相应
     * @param pressSound 按下时的声音 可为空
     * @param releaseSound 松开时的声音 可为空
     */
    public PlaySoundHandler(ManagedSound pressSound, ManagedSound releaseSound) {
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;
    }

    /**
     * Coordinates and touch state are ignored; whether the event is a press or a release alone
     * decides the sound.
     */
    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        if(pressSound != null) pressSound.play();
    }

    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        if(releaseSound != null) releaseSound.play();
    }
}
