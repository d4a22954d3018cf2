/*
 * Captures the current frame as a PNG and offers it to other apps. initialize needs permission
 * code 1 from the host activity. With it, the back buffer is read into a Pixmap, written to
 * external storage as screenshot.png, and passed to setProgressListener, which opens a chooser for
 * an ACTION_SEND image intent. Without it, the permission is requested: granting calls initialize
 * again, and denying shows a toast.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.plugin.Loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.backends.android.GdxHost;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.PaymentMessages;

public class ScreenshotHandler implements Loader {

    static final String SCREENSHOT_FILE_NAME = "screenshot.png";

    @Override
    public void setProgressListener(FileHandle fileHandle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Uri.fromFile gives a file URI for the absolute path of the written screenshot.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileHandle.file().getAbsoluteFile()));
        ((GdxHost)Gdx.app).getActivity().startActivity(Intent.createChooser(intent, PaymentMessages.getInstance().getString(Integer.valueOf(9001))));
    }

    @Override
    public void initialize() {
        // Assumes the host activity is a BaseGdxAndroidActivity; any other activity fails this cast.
        final BaseGdxAndroidActivity activity = (BaseGdxAndroidActivity) ((GdxHost) Gdx.app).getActivity();
        if (activity.hasPermissions(1)) {
            // Passing true flips the rows, because GL reads from the bottom-left corner. The
            // buffer holds width × height × 4 bytes, so 1080 × 1920 gives 8,294,400 bytes.
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

            Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
            // Every capture overwrites the same external file, and the Pixmap is disposed only
            // after the PNG is written.
            com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.external(SCREENSHOT_FILE_NAME), pixmap);
            pixmap.dispose();
            setProgressListener(Gdx.files.external(SCREENSHOT_FILE_NAME));
        } else {
            activity.requestPermissions(1,
                    new BaseGdxAndroidActivity.PermissionCallback() {

                        @Override
                        public void onPermissionsGranted(int requestCode, String[] permissions, int[] grantResults) {
                            // After the grant, this second call passes the permission check and
                            // takes the capture branch.
                            initialize();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, String[] permissions, int[] grantResults) {
                            Toast.makeText(activity,
                                    PaymentMessages.getInstance().getString(Integer.valueOf(9002)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void release() {

    }
}
