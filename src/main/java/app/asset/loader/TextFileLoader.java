/*
 * Reads a text file synchronously into a String, removes stray marker characters from it, and
 * declares no dependencies.
 */
package app.asset.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextFileLoader extends SynchronousAssetLoader<String, TextFileLoader.TextFileParameter> {
    public TextFileLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public String load(AssetManager assetManager, String fileName, FileHandle file, TextFileParameter parameter) {
        // The whole file is read into memory at once.
        String text = file.readString();

        // 去掉utf-8 bom前的无效字符串
        text = text.replace("\ufeff", "");
        // 去掉使用"\ufeff"去不掉的，少数情况下出现的另一种无效字符
        text = text.replace("\ufffd", "");

        // Both replace calls remove every occurrence anywhere in the text, not only at the start,
        // so a file containing these characters mid-text loses them too.
        return text;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextFileParameter parameter) {
        return null;
    }

    public static class TextFileParameter extends AssetLoaderParameters<String> {

    }
}
