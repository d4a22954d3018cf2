/*
 * Plays a transition sound whose file is picked by the length of the gap. The file comes from the
 * effect folder under the current game's root, or from effect/ when no game is current. For
 * example, a gap of 0.7 gives gap_1.0.mp3 and a gap of 2.0 gives gap_1.5.mp3.
 */
package app.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.game.GameLauncher;

/**
 *
 * 通用切歌音效管理
 */
public class GapEffectMusic extends ManagedMusic {

    public GapEffectMusic(float gap) {
        super(getGapFile(gap));
    }

    static FileHandle getGapFile(float gap) {
        String folder;

        if (GameLauncher.getInstance().getCurrentGame() != null) {
            folder = GameLauncher.getInstance().getCurrentGame().getRootDir() + "/effect/";
        } else {
            folder = "effect/";
        }

        // At 0.2 or less, gap_0.2 is used only when a file of that name exists in local storage;
        // otherwise this falls back to gap_0.5.
        if (gap <= 0.2f) {
            if (Gdx.files.local(folder + "gap_0.2.mp3").exists()) {
                return Gdx.files.internal(folder + "gap_0.2.mp3");
            } else {
                return Gdx.files.internal(folder + "gap_0.5.mp3");
            }
        } else if (gap <= 0.5f) {
            return Gdx.files.internal(folder + "gap_0.5.mp3");
        } else if (gap <= 1.0f) {
            return Gdx.files.internal(folder + "gap_1.0.mp3");
        } else {
            return Gdx.files.internal(folder + "gap_1.5.mp3");
        }
    }
}
