package platform.android.resource;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从应用的资源与 assets 中读取内容
 */
public class AndroidResourceLoader {

    private Context context;

    public AndroidResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * 读取字符串资源
     */
    public String getString(int resId) {
        // An unknown id throws Resources.NotFoundException.
        return context.getResources().getString(resId);
    }

    /**
     * 打开 assets 中的文件, 由调用方关闭
     *
     * @param path assets 下的相对路径
     */
    public InputStream openAsset(String path) throws IOException {
        // A missing path throws IOException. On success, the caller owns the stream and must close
        // it.
        return context.getAssets().open(path);
    }
}
