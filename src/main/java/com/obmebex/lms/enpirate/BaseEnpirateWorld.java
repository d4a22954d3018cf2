/*
 * Base scene for the game. It builds two Spine cover animations from the same skeleton. One serves
 * as the transition animation between games, and the other, placed off-centre on the back layer,
 * closes and reopens around a restart. It also adds a key listener that swallows back, backspace
 * and escape, plays open or close sounds on game transitions, and resolves per-scene graphic and
 * voice paths. Updates resume in onLoad and pause in finish.
 */
package com.obmebex.lms.enpirate;

import app.audio.ManagedMusic;
import app.input.key.KeyListener;
import app.locale.TextCodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;

public abstract class BaseEnpirateWorld extends RadWorld {

    /**
     * The asset must be a BaseEnpirateAsset whose game is a BaseEnpirateGame; otherwise these
     * casts throw ClassCastException.
     */
    public BaseEnpirateWorld(JadeAsset x) {
        super(x, GdxConfig.designWidth, GdxConfig.designHeight);
        asset = (BaseEnpirateAsset) x;
        game = (BaseEnpirateGame) x.getGame();
    }

    protected BaseEnpirateAsset asset;

    protected BaseEnpirateGame<?, ?> game;

    /**
     * The cover shown during game transitions; getTransitionAnimation returns it for every pair of
     * games.
     */
    public SpineAnimationEntity coverEntity;

    /**
     * A second cover used only by replayBehindCover. It is added to the back layer but not
     * registered through addEntity.
     */
    protected SpineAnimationEntity coverEntityCentered;

    protected void addBackKeyListener() {
        this.addKeyListener(new KeyListener() {

            @Override
            public boolean onKeyDown(int keycode) {
                // The click sound plays on every key down, not just for the three consumed keys.
                playSoundLegacy(EnpirateEvents.CLICK_1);
                // back, backspace and escape key codes
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    // Asks the platform not to handle the back key itself, so the press stays
                    // inside the game.
                    Gdx.input.setCatchBackKey(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onChar(char character) {
                return false;
            }

            @Override
            public boolean onKeyUp(int keycode) {
                // Consumes the key up for the same three codes that onKeyDown consumed, so neither
                // half of the press reaches other handlers.
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Sequence: play the close sound and animation. When the animation completes, wait 0.5
     * seconds, then restart the world, re-enable input, and play the open sound and animation.
     */
    protected void replayBehindCover() {
        playSoundWithCallback(EnpirateEvents.CLOSE, null, false, 1.0f);
        coverEntityCentered.stop();
        coverEntityCentered.setAnimation(EnpirateEvents.CLOSE);
        coverEntityCentered.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity animationEntity) {
                // Listeners are cleared before the restart is scheduled.
                clearListeners();
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        restart();
                        // restart 的 initialize 关闭了输入, 与启动时一样在重新开始后打开
                        enableInput();
                        playSoundWithCallback(EnpirateEvents.OPEN, null, false, 1.0f);
                        coverEntityCentered.setAnimation(EnpirateEvents.OPEN);
                        coverEntityCentered.play();
                    }
                }, 0.5f);
            }
        });
        // play is called only after the listener is attached, so completion of the close animation
        // is always observed.
        coverEntityCentered.play();
    }

    @Override
    public void initialize() {
        super.initialize();

        preloadSoundLegacy("click");
        // Both covers load the same cover.skel from the UI base directory. Only this one is added
        // through addEntity as well as to the back layer.
        coverEntity = new SpineAnimationEntity(asset.loadSpineAnimation(asset.uiBaseDir + "/cover.skel"));
        coverEntity.setAnimation(EnpirateEvents.OPEN);
        coverEntity.setCenterY(1);

        getBackLayer().addChild(coverEntity);
        addEntity(coverEntity);

        coverEntityCentered = new SpineAnimationEntity(asset.loadSpineAnimation(asset.uiBaseDir + "/cover.skel"));
        // Placed 600 by 400 design units from the world's offset.
        coverEntityCentered.setPosition(getOffsetX() + 600, getOffsetY() + 400);

        getBackLayer().addChild(coverEntityCentered);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        resumeUpdates();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void reset() {
        // Listeners are cleared before the superclass reset runs.
        this.clearListeners();
        super.reset();
    }

    @Override
    public void unload() {
        super.unload();
    }

    @Override
    public void finish() {
        pauseUpdates();
        super.finish();
    }

    @Override
    public BaseEnpirateAsset getAsset() {
        return asset;
    }

    @Override
    public BaseEnpirateGame<?, ?> getGame() {
        return game;
    }

    protected SpineAsset loadAnimation(String path) {
        return asset.getSpine(path);
    }

    public TextureRegion loadGraphic(String scene, String name) {
        // For scene "ship", this loads graphicPath + "/ship/" + the key-formatted name + ".png".
        // loadVoice follows the same pattern under voicePath with ".mp3".
        return asset.loadTextureRegion(asset.graphicPath + "/" + scene + "/" + TextCodes.toKeyFormat(name) + ".png", true);
    }

    public ManagedMusic loadVoice(String scene, String name) {
        return asset.loadMusic(asset.voicePath + "/" + scene + "/" + TextCodes.toKeyFormat(name) + ".mp3");
    }

    @Override
    public SpineAnimationEntity getTransitionAnimation(JadeGame fromGame, JadeGame toGame) {
        return coverEntity;
    }

    @Override
    public void transition(JadeGame fromGame, final JadeGame toGame, Runnable callback) {
        // Sounds play only when neither game is named "academy"; a null game counts as not
        // academy. The open sound plays when moving into this world's game, and the close sound
        // plays otherwise. For example, leaving this game for another non-academy game plays the
        // close sound.
        if ((fromGame == null || !fromGame.getName().equals("academy")) && (toGame == null || !toGame.getName().equals("academy"))) {
            if (toGame == game) {
                playSoundWithCallback(EnpirateEvents.OPEN, null, false, 1.0f);
            } else {
                playSoundWithCallback(EnpirateEvents.CLOSE, null, false, 1.0f);
            }
        }
        // The superclass transition runs in every case, whether or not a sound was played.
        super.transition(fromGame, toGame, callback);
    }
}
