/*
 * Opens a file from the Android app's assets, reads it whole as UTF-8 text and hands it to
 * JsonSerializer to build an object of the given class. read turns any IOException from opening or
 * reading into a null result, while readText does the streaming and closes the stream itself.
 */
package support.app.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.serial.JsonSerializer;

import com.obmebex.gdx.log.ExceptionLogger;

import platform.android.app.AppContext;

/**
 * 读取 assets 中的 json 文件
 */
public class JsonReader {

    /**
     * 读取并解析 assets 中的 json 文件, 文件不存在或无法读取时返回 null
     *
     * @param assetPath assets 下的路径, 如 "data/license.json"
     */
    public static <T> T read(String assetPath, Class<T> type) {
        String text;
        try {
            text = readText(assetPath);
        } catch (IOException e) {
            // A missing asset also ends here, because AssetManager.open throws an IOException when
            // no such file exists.
            return null;
        }
        return JsonSerializer.fromJson(type, text);
    }

    private static String readText(String assetPath) throws IOException {
        InputStream in = AppContext.getContext().getAssets().open(assetPath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream, so every byte goes into out, at most 4096 per
            // pass.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // A failure to close is only logged, so text that was already read is still returned.
            try {
                in.close();
            } catch (IOException e) {
                ExceptionLogger.log(e);
            }
        }
    }
}
