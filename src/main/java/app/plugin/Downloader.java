package app.plugin;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {

    interface ResponseListener {

        void onFailure();

        void onResponse(Response response);

    }

    abstract class Response {

        public abstract String getText();

        public abstract byte[] getBytes();

        public abstract InputStream getStream();

        public abstract int getStatusCode();

        /**
         * Only 2xx statuses count as success; redirects count as failure.
         */
        public boolean isSuccess() {
            int code = getStatusCode();
            return code >= 200 && code < 300;
        }
    }

    /**
     * 下载文件
     * @param url URL
     * @param listener ResponseListener
     */
    void fetch(String url, ResponseListener listener);

    /**
     * 打开请求
     * @param url URL
     * @return Response
     * @throws IOException 请求失败
     */
    Response open(String url) throws IOException;

}
