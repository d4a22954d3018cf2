package com.obmebex.lib.gdx.core.ui.dialog.parental;

import static com.obmebex.gdx.game.GdxStubs.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.drawable.text.BitmapFontTextDrawable;
import app.factory.Factories;
import app.factory.TextDrawableFactory;
import app.graphics.util.ScreenCoordUtil;
import app.input.touch.GameTouch;
import app.locale.LocaleManager;
import app.plugin.FactoryPlugin;
import app.plugin.PreloadPlugin;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;
import app.plugin.TaskRunner;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.NoDrawGL20;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The parental gate: cancel closes it without the guarded action. (Its answers are tested through the app, on a
 * locked level: UiDialogSelectWorldTest.)
 */
public class UiDialogParentalWorldTest {

    /**
     * Runnables given to Gdx.app.postRunnable wait here and run at the start of the next frame in
     * seconds().
     */
    private final List<Runnable> posted = new ArrayList<>();
    /**
     * Saved so tearDown can put back the shared globals this test replaces.
     */
    private final TextDrawableFactory fonts = Factories.textDrawableFactory;
    private final Locale display = LocaleManager.getDisplayLocale();
    private GameLauncher launcher;

    @Before
    public void setUp() {
        GdxNativesLoader.load();
        // Reports Android for getType and queues posted runnables. Every other call returns null.
        Gdx.app = stub(Application.class, (name, args) -> {
            if (name.equals("getType")) return Application.ApplicationType.Android;
            if (name.equals("postRunnable")) posted.add((Runnable) args[0]);
            return null;
        });
        // A fixed 1200x800 screen and a 1/24 s delta, so each render advances the game by one
        // known step.
        Gdx.graphics = stub(Graphics.class, (name, args) -> {
            if (name.equals("getWidth")) return 1200;
            if (name.equals("getHeight")) return 800;
            return name.equals("getDeltaTime") ? 1 / 24f : null;
        });
        // GL calls draw nothing, so no GL context is needed.
        Gdx.gl = Gdx.gl20 = NoDrawGL20.create();
        Gdx.input = stub(Input.class, (name, args) -> null);
        Gdx.files = new HeadlessFiles();

        ServiceLocator.jadeLoader = new FactoryPlugin();
        ServiceLocator.downloads = new PreloadPlugin();
        // the app's TrueType fonts are not here: text is drawn with libGDX's own bitmap font
        final BitmapFont font = new BitmapFont();
        Factories.textDrawableFactory = owner -> new BitmapFontTextDrawable(font);
        ServiceLocator.platform = stub(SharePlugin.class, (name, args) -> null);
        // background loads (the keypad's click sound) are left out
        ServiceLocator.taskRunner = stub(TaskRunner.class, (name, args) -> null);
        // a device not set to Chinese: the question is a x b + c in text
        LocaleManager.setDisplayLocale(Locale.ENGLISH);
        // Registered before create() and initialize(), so the launcher can be found through
        // ServiceLocator while it starts.
        launcher = new GameLauncher();
        ServiceLocator.gdxGame = launcher;
        launcher.create();
        launcher.initialize();
    }

    @After
    public void tearDown() {
        Factories.textDrawableFactory = fonts;
        LocaleManager.setDisplayLocale(display);
    }

    /** The host's frames for that many seconds (24 a second, the longest step a game takes). */
    private void seconds(float time) {
        // Runs time * 24 + 1 frames: seconds(0) is one frame, and seconds(1.5f) is 37.
        for (int i = 0; i <= time * 24; i++) {
            // Copied and cleared before running, so anything posted during these runnables waits
            // for the next frame.
            List<Runnable> now = new ArrayList<>(posted);
            posted.clear();
            now.forEach(Runnable::run);
            launcher.render();
        }
    }

    /** A finger on the entity, as the screen reports it. */
    private void tap(Entity entity) {
        // The centre is in the first overlay's world coordinates and is turned into viewport
        // coordinates for the touch.
        Vector2 at = ScreenCoordUtil.toViewportPoint(launcher.getOverlayGames().get(0).getWorld(), entity.getCenter());
        GameTouch.getInstance().touchDown((int) at.x, (int) at.y, 0, 0);
        GameTouch.getInstance().touchUp((int) at.x, (int) at.y, 0, 0);
        // One frame, so the touch is handled before the caller goes on.
        seconds(0);
    }

    @Test
    public void cancelClosesTheGateWithoutTheAction() {
        // An array, so the lambda can count the runs of the guarded action.
        final int[] runs = {0};
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        gate.runIfVerified(() -> runs[0]++);
        // Lets the gate come in before the cancel button is tapped.
        seconds(1.5f);
        tap(gate.getWorld().cancelButton);
        seconds(0.5f);
        assertTrue(launcher.getOverlayGames().isEmpty());
        assertEquals(0, runs[0]);
    }
}
