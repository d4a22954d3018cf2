/*
 * Turns manifest text into JadeFileEntry objects, one for each newline-separated line of four
 * colon-separated fields: a type code, a path (trimmed), a numeric size and a last field passed
 * through unchanged. Lines with any other field count are skipped, and they are logged only when
 * verbose logging is on.
 */
package app.asset.preload;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.jade.JadeFileEntry;

import java.util.ArrayList;
import java.util.List;

public class AssetManifestParser {

    static final String TAG = "AssetManifestParser";

    public static JadeFileEntry[] parse(String content) {
        String[] lines = content.split("\n");

        List<JadeFileEntry> manifests = new ArrayList<>();

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            String[] values = line.split(":");

            // String.split drops trailing empty fields, so a line ending in a colon, or an empty
            // line, yields fewer than four values and is skipped.
            if (values.length != 4) {
                if (GameConfig.verboseLog) {
                    Gdx.app.log(TAG, ":Invalid line in assets description file, line:" + line);
                }

                continue;
            }

            // 按首字段确定文件类型，其他值为文本
            int fileType = JadeFileEntry.TYPE_TEXT;
            // Codes i, b, a and d select image, binary, audio and other; any other code keeps the
            // text type.
            if (values[0].equals("i")) {
                fileType = JadeFileEntry.TYPE_IMAGE;
            }
            if (values[0].equals("b")) {
                fileType = JadeFileEntry.TYPE_BINARY;
            }
            if (values[0].equals("a")) {
                fileType = JadeFileEntry.TYPE_AUDIO;
            }
            if (values[0].equals("d")) {
                fileType = JadeFileEntry.TYPE_OTHER;
            }

            // A non-numeric size throws NumberFormatException, which ends the whole parse rather
            // than skipping the line.
            long fileSize = Long.parseLong(values[2]);

            JadeFileEntry entry = new JadeFileEntry(values[1].trim(), fileType, fileSize, values[3]);
            manifests.add(entry);
        }

        return manifests.toArray(new JadeFileEntry[0]);
    }

}
