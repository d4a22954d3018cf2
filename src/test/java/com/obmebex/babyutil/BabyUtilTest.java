/*
 * Runs under Robolectric: each test sets AndroidPlatform's context and builds an Activity, then
 * exercises babyutil. The first test fills a CategoryGridAdapter with an asset picture, a labelled
 * picture read from a file and a placeholder, and checks the cells it builds and what their taps
 * do. It then loads the same picture from a local GameServer, scaled to fit a size. The second
 * test runs on a 600 x 400 dp hdpi screen for the screen and touch helpers, and feeds drawn-out
 * swipes through a GestureDetector.
 */
package com.obmebex.babyutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.babyutil.bitmap.BitmapLoader;
import com.obmebex.babyutil.image.ImageUtil;
import com.obmebex.babyutil.util.ScreenUtil;
import com.obmebex.babyutil.util.SwipeGestureListener;
import com.obmebex.babyutil.util.SwipeListener;
import com.obmebex.babyutil.util.TouchUtil;
import com.obmebex.babyutil.widget.category.BitmapCache;
import com.obmebex.babyutil.widget.category.CategoryGridAdapter;
import com.obmebex.babyutil.widget.category.CategoryItem;
import com.obmebex.babyutil.widget.category.CategoryItemListener;
import com.obmebex.babyutil.widget.category.ImageCategoryItem;
import com.obmebex.babyutil.widget.category.PlaceholderCategoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import platform.android.core.AndroidPlatform;
import server.GameServer;

/** babyutil's category grid with its images, and its screen, touch and swipe helpers. */
@RunWith(RobolectricTestRunner.class)
public class BabyUtilTest {

    /** The splash art in the assets: 401 x 200. */
    private static final String PICTURE = "core/ui/splash/splash.png";

    private Activity activity;

    @Before
    public void start() {
        // Set first in each test, before anything in babyutil is used.
        AndroidPlatform.setContext(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the bitmap in a cell's icon; the cast fails if the drawable is not a BitmapDrawable.
     */
    private static Bitmap shown(View cell) {
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.icon)).getDrawable()).getBitmap();
    }

    @Test
    public void categoryGridShowsImagesLabelsAndBlanks() throws IOException {
        final byte[] png = readAsset(PICTURE);
        File file = new File(activity.getFilesDir(), "boat.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png);
        out.close();
        ImageCategoryItem sea = new ImageCategoryItem("sea", PICTURE);
        List<CategoryItem> items = Arrays.asList(sea, new LabelItem("boat", "file://" + file.getPath(), "Boat"), new PlaceholderCategoryItem());
        final List<String> clicked = new ArrayList<String>();
        CategoryGridAdapter<CategoryItem> adapter = new CategoryGridAdapter<CategoryItem>(activity, items);
        adapter.setListener(new CategoryItemListener<CategoryItem>() {
            public void onItemClick(CategoryItem item) {
                clicked.add(item.getId());
            }
        });
        GridView grid = new GridView(activity);

        // With no view to reuse, the adapter builds a new cell; the asset picture shows at its
        // full 401 px width and its text is hidden.
        View picture = adapter.getView(0, null, grid);
        assertEquals(401, shown(picture).getWidth());
        assertEquals(View.GONE, picture.findViewById(R.id.text).getVisibility());
        // A tap on this picture item starts an animation on the icon, and the click list later
        // shows it never reached the listener.
        picture.findViewById(R.id.icon).performClick();
        assertNotNull("a picture shakes", picture.findViewById(R.id.icon).getAnimation());
        assertTrue(BitmapCache.isCached(sea));

        View labelled = adapter.getView(1, null, grid);
        assertEquals("Boat", ((TextView) labelled.findViewById(R.id.text)).getText().toString());
        // Type 2 decodes at half size: 401 / 2 = 200.5, shown as 200.
        assertEquals(200, shown(labelled).getWidth());
        labelled.findViewById(R.id.icon).performClick();
        assertEquals(Arrays.asList("boat"), clicked);

        // The picture cell is passed in for reuse; the placeholder cell built from it has no click
        // listener on its icon and is disabled.
        View blank = adapter.getView(2, picture, grid);
        assertFalse(blank.findViewById(R.id.icon).hasOnClickListeners());
        assertFalse(adapter.isEnabled(2));

        // pictures from the network, scaled to fit a size
        GameServer server = GameServer.start();
        server.route("/icons/boat.png", new GameServer.Route() {
            public GameServer.Answer answer(String method, String body) {
                return new GameServer.Answer(200, "image/png", png);
            }
        });
        BitmapLoader.Options fit = new BitmapLoader.Options();
        // Fitting 401 x 200 into 100 px gives width 100 and height 200 × 100 / 401 ≈ 49.9, which
        // is checked as 50.
        fit.targetSize = 100;
        Bitmap icon = ImageUtil.loadBitmap(server.getUrl() + "/icons/boat.png", fit);
        // loadBitmap has already returned its bitmap when the server is stopped.
        server.stop();
        assertEquals(100, icon.getWidth());
        assertEquals(50, icon.getHeight());
    }

    @Test
    @Config(qualifiers = "w600dp-h400dp-hdpi")
    public void screenTouchAndSwipeHelpers() {
        // hdpi is 1.5 px per dp, so 10 dp gives 15 px.
        assertEquals(15, ScreenUtil.dpToPx(10));
        assertEquals(600, ScreenUtil.getScreenWidthDp());
        ScreenUtil.setDesignSize(1200, 800);
        // Design 1200 x 800 on a 600 x 600 canvas: 600 / 1200 = 0.5 and 600 / 800 = 0.75, and the
        // expected scale is the smaller one, 0.5.
        assertEquals(0.5f, ScreenUtil.getScaledCanvasScale(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888))), 0f);

        FrameLayout parent = new FrameLayout(activity);
        View button = new View(activity);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent);
        // Idling the main looper lets layout finish, so getLocationOnScreen returns the placed
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button is 100 px square, so 50 px in from its corner is inside and 150 px across is
        // outside.
        assertTrue(TouchUtil.isPointInView(at[0] + 50, at[1] + 50, button));
        assertFalse(TouchUtil.isPointInView(at[0] + 150, at[1] + 50, button));
        TouchUtil.expandTouchArea(parent, button, 30);
        // The touch delegate is checked only after the looper runs again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(parent.getTouchDelegate());
        // Pointer index 1 is shifted into the action's index bits on top of ACTION_POINTER_DOWN.
        assertEquals("ACTION_POINTER_DOWN(1)", TouchUtil.actionToString(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));

        final List<String> swipes = new ArrayList<String>();
        GestureDetector detector = new GestureDetector(activity, new SwipeGestureListener(new SwipeListener() {
            public void onSwipeDown() {
                swipes.add("down");
            }

            public void onSwipeLeft() {
                swipes.add("left");
            }

            public void onSwipeRight() {
                swipes.add("right");
            }

            public void onSwipeUp() {
                swipes.add("up");
            }
        }));
        // The first swipe moves 400 px left with 10 px of drift, and the second 300 px down with 5
        // px across. The third moves only 40 px right and gives no swipe, so the log holds just
        // "left" and "down".
        swipe(detector, 500, 300, 100, 310);
        swipe(detector, 300, 100, 305, 400);
        swipe(detector, 300, 300, 340, 300);
        assertEquals(Arrays.asList("left", "down"), swipes);
    }

    /** A finger moving from one point to another in 100 ms. */
    private static void swipe(GestureDetector detector, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Four moves at 25 ms steps, each a further fifth of the way; the finger is lifted at 125
        // ms on the end point.
        for (int i = 1; i <= 4; i++) {
            detector.onTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        detector.onTouchEvent(MotionEvent.obtain(t, t + 125, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static byte[] readAsset(String path) throws IOException {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
        // available is taken as the whole asset length, and the loop keeps reading until the array
        // is full.
        byte[] bytes = new byte[in.available()];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return bytes;
    }

    /** A caller's own item: a label and a picture decoded at half size (type 2); the grid hands a tap on it to its listener. */
    private static class LabelItem implements CategoryItem {
        private final String id;
        private final String url;
        private final String label;

        LabelItem(String id, String url, String label) {
            this.id = id;
            this.url = url;
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return null;
        }

        public String getImageUrl() {
            return url;
        }

        public int getType() {
            return 2;
        }
    }
}
