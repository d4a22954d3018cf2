/*
 * Builds, for one asset entry or a bare path, the list of files that must be loaded for it; each
 * file is a JadeFileEntry with a path, two numeric fields and a MIME type. getFiles resolves the
 * entry's path through AssetPathResolver, and getFilesForPath asks the asset store for the type
 * instead. Both then go through getFilesByType, which trims sub-entry paths and hands off to one
 * per-format helper chosen by the type string. The atlas and spine helpers probe the asset store
 * for numbered extra page images, so the result depends on which files exist at call time. The
 * batch methods concatenate the per-item lists and drop repeated paths.
 */
package com.obmebex.gdx.jade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类对应资源解析返回对应路径的文件
 */
public class AssetFileResolver {

	/**
	 * Supplies the asset store used for file-existence probes, and the args, root directory and
	 * type used to resolve asset paths.
	 */
	private JadeGame game;

	public AssetFileResolver(JadeGame game) {
		this.game = game;
	}

    /**
     * For a .txt or .atlas path, lists the atlas text, then the page image with the same base
     * name, then base2.png, base3.png and so on while each exists. For example, ui.atlas with
     * ui2.png present but no ui3.png yields ui.atlas, ui.png and ui2.png; any other extension
     * yields an empty array.
     */
    private JadeFileEntry[] getAtlasFiles(String path) {
        if (path.endsWith(".txt") || path.endsWith(".atlas")) {
            // Cuts at the last dot only, so "pack.v1/ui.atlas" becomes "pack.v1/ui".
            String trimpath = path.substring(0, path.lastIndexOf("."));
            List<JadeFileEntry> files = new ArrayList<JadeFileEntry>();
            files.add(new JadeFileEntry(path, 2, 1, "text/plain"));
            files.add(new JadeFileEntry(trimpath + ".png", 1, 1, "image/png"));
            // Numbering starts at 2 because the first page is the unsuffixed png, which is listed
            // without a check; probing stops at the first missing number, so after a gap no later
            // page is found.
            int index = 2;
            while (game.getAsset().fileExists(trimpath + index + ".png")) {
                files.add(new JadeFileEntry(trimpath + index + ".png", 1, 1, "image/png"));
                index++;
            }
            return files.toArray(new JadeFileEntry[0]);
        } else {
            return new JadeFileEntry[0];
        }
    }

    private JadeFileEntry[] getAudioFiles(String path) {
        JadeFileEntry file = null;
        if (path.endsWith(".mp3")) {
            file = new JadeFileEntry(path, 3, 1, "audio/mpeg");
        } else if (path.endsWith(".ogg")) {
            file = new JadeFileEntry(path, 3, 1, "audio/ogg");
        } else if (path.endsWith(".wav")) {
            file = new JadeFileEntry(path, 3, 1, "audio/wav");
        }
        if (file != null) {
            return new JadeFileEntry[]{ file };
        } else {
            return new JadeFileEntry[0];
        }
    }

    /**
     * A .fnt file is paired with the png of the same base name, and the png is listed without
     * checking that it exists.
     */
    private JadeFileEntry[] getBitmapFontFiles(String path) {
        if (!path.endsWith(".fnt")) {
            return new JadeFileEntry[0];
        }
        String trimpath = path.substring(0, path.lastIndexOf("."));
        List<JadeFileEntry> files = new ArrayList<JadeFileEntry>();
        files.add(new JadeFileEntry(path, 2, 1, "application/unknown"));
        files.add(new JadeFileEntry(trimpath + ".png", 1, 1, "image/png"));
        return files.toArray(new JadeFileEntry[0]);
    }

    private JadeFileEntry[] getDocumentFiles(String path) {
        JadeFileEntry file = null;
        if (path.endsWith(".txt")) {
            file = new JadeFileEntry(path, 2, 1, "text/plain");
        } else if (path.endsWith(".json")) {
            file = new JadeFileEntry(path, 2, 1, "application/json");
        }
        if (file != null) {
            return new JadeFileEntry[]{ file };
        } else {
            return new JadeFileEntry[0];
        }
    }

    private JadeFileEntry[] getFontFiles(String path) {
        JadeFileEntry file = null;
        if (path.endsWith(".ttf")) {
            file = new JadeFileEntry(path, 4, 1, "application/unknown");
        }
        if (file != null) {
            return new JadeFileEntry[]{ file };
        } else {
            return new JadeFileEntry[0];
        }
    }

    private JadeFileEntry[] getEffectFiles(String path) {
        JadeFileEntry file = null;
        if (path.endsWith(".pe")) {
            file = new JadeFileEntry(path, 4, 1, "application/unknown");
        }
        if (file != null) {
            return new JadeFileEntry[]{ file };
        } else {
            return new JadeFileEntry[0];
        }
    }

    /**
     * The skeleton is listed as binary for .skel or as text for .json, followed by the atlas and
     * its pages, all derived from the skeleton's base name; pages are probed the same way as in
     * getAtlasFiles.
     */
    private JadeFileEntry[] getSpineFiles(String path) {
        if (!path.endsWith(".skel") && !path.endsWith(".json")) {
            return new JadeFileEntry[0];
        }
        String trimpath = path.substring(0, path.lastIndexOf("."));
        List<JadeFileEntry> files = new ArrayList<JadeFileEntry>();
        if (path.endsWith(".skel")) {
            files.add(new JadeFileEntry(path, 4, 1, "application/unknown"));
        } else {
            files.add(new JadeFileEntry(path, 2, 1, "text/plain"));
        }
        files.add(new JadeFileEntry(trimpath + ".atlas", 2, 1, "text/plain"));
        files.add(new JadeFileEntry(trimpath + ".png", 1, 1, "image/png"));
        int index = 2;
        while (game.getAsset().fileExists(trimpath + index + ".png")) {
            files.add(new JadeFileEntry(trimpath + index + ".png", 1, 1, "image/png"));
            index++;
        }
        return files.toArray(new JadeFileEntry[0]);
    }

    private JadeFileEntry[] getImageFiles(String path) {
        JadeFileEntry file = null;
        if (path.endsWith(".png")) {
            file = new JadeFileEntry(path, 1, 1, "image/png");
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            file = new JadeFileEntry(path, 1, 1, "image/jpeg");
        }
        if (file != null) {
            return new JadeFileEntry[]{ file };
        } else {
            return new JadeFileEntry[0];
        }
    }

    /**
     * Unknown type strings fall through to the final branch and give an empty array; this includes
     * TEXT and POSITION.
     */
    public JadeFileEntry[] getFilesByType(String path, String type) {
        // A path pointing inside an atlas is cut back to the atlas file; the offsets 4 and 6 are
        // the lengths of ".txt" and ".atlas", so "menu.atlas/run" becomes "menu.atlas".
        if (path.contains(".txt/")) {
            path = path.substring(0, path.indexOf(".txt/") + 4);
        } else if (path.contains(".atlas/")) {
            path = path.substring(0, path.indexOf(".atlas/") + 6);
        }
        // IMAGE accepts either a single picture or an atlas, chosen by the extension of the
        // already trimmed path.
        if (type.equals("IMAGE")) {
            if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                return getImageFiles(path);
            }
            if (path.endsWith(".txt") || path.endsWith(".atlas")) {
                return getAtlasFiles(path);
            }
            return new JadeFileEntry[0];
        } else if (type.equals("SPINE")) {
            return getSpineFiles(path);
        } else if (type.equals("ANIMATION") || type.equals("LIST") || type.equals("BUTTON")) {
            return getAtlasFiles(path);
        } else if (type.equals("EFFECT")) {
            return getEffectFiles(path);
        } else if (type.equals("ATLAS")) {
            return getAtlasFiles(path);
        } else if (type.equals("DOCUMENT")) {
            return getDocumentFiles(path);
        } else if (type.equals("MUSIC") || type.equals("SOUND")) {
            return getAudioFiles(path);
        } else if (type.equals("FONT")) {
            return getFontFiles(path);
        } else if (type.equals("BITMAP")) {
            return getBitmapFontFiles(path);
        } else {
            return new JadeFileEntry[0];
        }
    }

    /**
     * The path is resolved with the game's args, root directory and type before dispatch, and the
     * entry's own Type picks the helper.
     */
    public JadeFileEntry[] getFiles(JadeAssetInfo assetInfo) {
        String path = AssetPathResolver.resolveAssetPath(assetInfo, game.getArgs(), game.getRootDir(),
                game.getType());
        return getFilesByType(path, assetInfo.Type);
    }

    public JadeFileEntry[] getFilesForPath(String path) {
        if(game instanceof JadeGame<?, ?>) {
            // A null type from the asset store gives an empty result instead of a dispatch.
            String type = game.getAsset().getAssetType2(path);
            if(type != null) {
                return getFilesByType(path, type);
            }
        }
        return new JadeFileEntry[0];
    }

    /**
     * Results are concatenated in input order, but distinctFiles does not keep that order.
     */
    public JadeFileEntry[] getFilesForInfos(JadeAssetInfo[] assetInfos) {
        List<JadeFileEntry> files = new ArrayList<JadeFileEntry>();
        for (JadeAssetInfo assetInfo : assetInfos) {
            files.addAll(Arrays.asList(getFiles(assetInfo)));
        }
        return distinctFiles(files.toArray(new JadeFileEntry[0]));
    }

    public JadeFileEntry[] getFilesForPaths(String[] paths) {
        List<JadeFileEntry> files = new ArrayList<JadeFileEntry>();
        for (String path : paths) {
            files.addAll(Arrays.asList(getFilesForPath(path)));
        }
        return distinctFiles(files.toArray(new JadeFileEntry[0]));
    }

    /**
     * Keeps the first entry seen for each path. The output order follows HashMap iteration, not
     * input order, and a null element throws NullPointerException when its path is read.
     */
    public JadeFileEntry[] distinctFiles(JadeFileEntry[] files) {
        HashMap<String, JadeFileEntry> map = new HashMap<String, JadeFileEntry>();
        for (JadeFileEntry file : files) {
            if (!map.containsKey(file.path)) {
                map.put(file.path, file);
            }
        }
        return map.values().toArray(new JadeFileEntry[0]);
    }
}
