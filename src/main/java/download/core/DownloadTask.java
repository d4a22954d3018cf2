/*
 * Downloads one URL into a local file, resuming from a temporary file whose path is filePath plus
 * ".download". run resolves the URL and sends a request whose Range header starts at the temporary
 * file's current length. It can check the response with a validator, then hands it to
 * handleResponse. That method appends the body to the temporary file and moves it onto filePath
 * once its length matches the expected total. The request field doubles as the running flag, and
 * the read loop polls the cancelled and paused flags.
 */
package download.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.GameConfig;

import app.asset.FileResolvers;
import app.net.http.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {

    private static String TAG = "DownloadTask";

    /**
     * Minimum gap in milliseconds between progress callbacks inside the read loop.
     */
    private static int PROGRESS_INTERVAL_MS = 100;

    private UrlResolver urlResolver;
    private String filePath;
    private String tempPath;
    private ResponseValidator validator;

    private String url;
    /**
     * Non-null while a download is in flight; isRunning reads it and cancel acts only when it is
     * set.
     */
    private Request request;
    private int timeout;
    private DownloadListener listener;
    /**
     * 是否取消下载任务
     */
    private boolean cancelled = false;

    /**
     * Starts at 0, so the first chunk always passes the throttle check because the current time
     * minus 0 exceeds 100.
     */
    private long lastProgressTime;

    /**
     * Polled once per loop pass; while true the loop sleeps a second at a time without reading,
     * keeping the connection open.
     */
    private boolean paused;

    public DownloadTask(String url, String filePath, UrlResolver urlResolver, ResponseValidator validator) {
        this.url = url;
        this.filePath = filePath;
        this.urlResolver = urlResolver;
        this.validator = validator;

        // e.g. "data/a.png" downloads into "data/a.png.download" until complete.
        this.tempPath = filePath + DownloadManager.TEMP_SUFFIX;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRunning() {
        return request != null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void run() {
        // 临时文件
        FileHandle partialFile = Gdx.files.local(this.tempPath);
        // Resume offset: a missing temporary file gives 0, so the header becomes "bytes=0-" and
        // the whole body is requested.
        long partialLength = FileResolvers.exists(partialFile) ? partialFile.length() : 0;

        // 下载失败, url 解析失败
        String requestUrl = urlResolver.resolve(url);
        // A null from the resolver means failure; no request is sent and onError is raised.
        if (requestUrl == null) {
            if (GameConfig.LOG_ERRORS)
                Gdx.app.log(TAG, "download failed, url resolver failed to get temp url");
            request = null;
            if (listener != null) {
                listener.onError(url, new Exception("download failed, url resolver failed to get temp url"));
            }
            return;
        }

        OkHttpClient client = HttpClientFactory.createDefaultClient();

        // The request is assigned before the call is made, so from here isRunning is true and
        // cancel can fire onCancel.
        request = (new Request.Builder()).url(requestUrl)
                .header("Range",
                        "bytes=" + partialLength + "-")
                .build();

        Response response = null;

        // 开始请求
        long requestTime = 0;
        try {
            if (GameConfig.LOG_VERBOSE) {
                requestTime = System.currentTimeMillis();
                Gdx.app.log(TAG, "http request started, url:" + url);
            }
            response = client.newCall(request).execute();
            if (GameConfig.LOG_VERBOSE)
                Gdx.app.log(TAG, "http request complete, url:" + url + ", duration:" + (System.currentTimeMillis() - requestTime));

            // 验证返回是否正确
            if (validator != null && !validator.validate(response)) {
                // A rejected response goes through the same IOException handling as a network
                // failure, clearing request and reporting onError.
                throw new IOException("invalid http response");
            }

            this.handleResponse(response);

        } catch (IOException e) {
            if (GameConfig.LOG_ERRORS) {
                Gdx.app.log(TAG, "download failed");
                e.printStackTrace();
            }
            this.request = null;
            if (this.listener != null) {
                this.listener.onError(url, e);
            }
        } finally {
            // The response is closed on every path out of run, including the early returns inside
            // handleResponse.
            if (response != null) {
                response.close();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 停止下载
     */
    public void cancel() {
        // Only an in-flight task is cancelled; the flag makes the read loop return at its next
        // check and leaves the temporary file for a later resume.
        if (this.request != null) {
            if (GameConfig.LOG_VERBOSE)
                Gdx.app.log(TAG, "download cancelled");

            this.request = null;
            this.cancelled = true;
            if (this.listener != null) {
                this.listener.onCancel(url);
            }
        }
    }

    private void handleResponse(Response response) {
        if (GameConfig.LOG_VERBOSE)
            Gdx.app.log(TAG, response.code() + "");

        FileHandle file = Gdx.files.local(filePath);

        FileHandle partialFile = Gdx.files.local(tempPath);

        if (response.code() == 200 ||
                response.code() == 206) {
            // 200 means the server sent the whole body from byte 0; 206 means it honoured the
            // range.
            boolean response_206 = response.code() == 206;

            // http文件总大小
            long downLength = 0;
            long totalLength = 0;
            if (!response_206) {
                downLength = 0;
                try {
                    // OkHttp returns null for a missing header, and parseLong(null) throws
                    // NumberFormatException, so a missing and an unparsable length both end here.
                    totalLength = Long.parseLong(response.header("Content-Length"));
                } catch (NumberFormatException e) {
                    if (GameConfig.LOG_ERRORS)
                        Gdx.app.log(TAG, "download failed, missing or invalid content length");
                    this.request = null;
                    if (listener != null) {
                        listener.onError(url, new Exception("download failed, missing or invalid content length"));
                    }
                    return;
                }
            } else {
                // 断点续传 bytes added_length-end/total_length 5-99/100
                String header = response.header("Content-Range");
                // Example "bytes 5-99/100": "-" is at index 7, so substring(6, 7) gives 5; "/" is
                // at index 10, so the total is substring(11), which is 100.
                downLength = Long.parseLong(header.substring(6, header.indexOf("-")));
                totalLength = Long.parseLong(header.substring(header.indexOf("/") + 1));
            }

            // 分段下载
            boolean append = true;
            if (downLength != 0) {
                // A resumed start must equal the temporary file's length exactly, or the new bytes
                // would land at the wrong offset; the file is deleted so the next attempt begins
                // from 0.
                if (downLength != partialFile.length()) {
                    if (GameConfig.LOG_VERBOSE)
                        Gdx.app.log(TAG, "invalid partial download file");
                    partialFile.delete();
                    if (listener != null) {
                        listener.onError(url, new Exception("invalid partial download file"));
                    }
                    return;
                }
            } else {
                // A start of 0 truncates the temporary file instead of appending to it.
                append = false;
            }

            // 无文件
            if (totalLength == 0) {
                // An empty resource is written straight to the target file without touching the
                // temporary file.
                file.writeString("", false);
                if (listener != null) {
                    listener.onComplete(url);
                }
                return;
            }

            // 更新进度
            if (downLength != 0 && totalLength != 0) {
                if (listener != null) {
                    // Reports the bytes already held before any new data is read.
                    listener.onProgress(url, totalLength, downLength);
                }
            }

            InputStream is = response.body().byteStream();
            OutputStream out = partialFile.write(append);

            byte[] buff = new byte[8 * 1024];
            try {
                while (true) {
                    // Returning here skips the move, and the finally block still closes both
                    // streams.
                    if (cancelled) {
                        if (GameConfig.LOG_VERBOSE)
                            Gdx.app.log(TAG, "exiting IO loop");
                        return;
                    }

                    if (paused) {
                        Thread.sleep(1000);
                        continue;
                    }

                    int len = is.read(buff, 0, buff.length);
                    // End of stream before downLength reaches the total is reported as an error;
                    // the bytes written so far stay in the temporary file.
                    if (len == -1) {
                        if (listener != null) {
                            listener.onError(url, new Exception("no more data to read"));
                        }
                        return;
                    }

                    out.write(buff, 0, len);

                    // 更新进度
                    downLength += len;
                    // Throttled to one callback per 100 ms, so the last chunk may get no progress
                    // call; completion is signalled by onComplete.
                    if (listener != null
                            && System.currentTimeMillis() - lastProgressTime > PROGRESS_INTERVAL_MS) {
                        if (GameConfig.LOG_VERBOSE)
                            Gdx.app.log(TAG, "download progress, total:" + totalLength + ", progress:" + downLength);

                        listener.onProgress(url, totalLength, downLength);
                        lastProgressTime = System.currentTimeMillis();
                    }

                    // The loop stops as soon as the count reaches the total, even if the stream
                    // still has data.
                    if (downLength >= totalLength) {
                        if (GameConfig.LOG_VERBOSE)
                            Gdx.app.log(TAG, "download complete");
                        break;
                    }
                }

                // Streams are closed before the length check so buffered bytes reach the file; a
                // matching length then renames the temporary file onto the target.
                try {
                    is.close();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    // 关闭失败时忽略, 由下面的完整性检查处理
                }

                // 验证完整性
                if (partialFile.length() == totalLength) {
                    // 改名
                    partialFile.moveTo(file);
                    if (listener != null) {
                        listener.onComplete(url);
                    }
                } else {
                    // A wrong final length discards the temporary file, so the next attempt starts
                    // from byte 0.
                    partialFile.delete();
                    if (listener != null) {
                        listener.onError(url, new Exception("downloaded file is corrupted"));
                    }
                }
            } catch (IOException e) {
                String message = "an IO error happened, please try again.\nmessage:" + e.getMessage();
                if (GameConfig.LOG_ERRORS) {
                    Gdx.app.log(TAG, message);
                    e.printStackTrace();
                }
                this.request = null;
                if (listener != null) {
                    listener.onError(url, new IOException(message));
                }
            } catch (InterruptedException e) {
                // Raised by Thread.sleep while the task is paused.
                String message = "download was interrupted, please try again.\nmessage:" + e.getMessage();
                if (GameConfig.LOG_ERRORS) {
                    Gdx.app.log(TAG, message);
                    e.printStackTrace();
                }
                this.request = null;
                if (listener != null) {
                    listener.onError(url, new InterruptedException(message));
                }
            } finally {
                try {
                    is.close();
                    out.flush();
                    out.close();

                    // Clearing request here marks the task as stopped after any exit from the
                    // loop, provided the closes succeed.
                    this.request = null;
                } catch (IOException e) {
                    // 关闭流失败时忽略
                }
            }
        } else {
            // 验证返回请求错误
            String message = "invalid http request, status code:" + response.code();
            if (GameConfig.LOG_ERRORS) {
                Gdx.app.log(TAG, message);
            }
            this.request = null;
            if (response.code() == 416) {
                String header = response.header("Content-Range");
                long totalLength = Long.parseLong(header.substring(
                        header.indexOf("/") + 1));
                if (partialFile.length() == totalLength) {
                    // download complete
                    if (GameConfig.LOG_VERBOSE)
                        Gdx.app.log(TAG, "download is already complete");
                    partialFile.moveTo(file);

                    if (listener != null) {
                        listener.onComplete(url);
                    }
                } else {
                    partialFile.delete();
                    if (listener != null) {
                        listener.onError(url, new Exception(message));
                    }
                }

            } else {
                if (listener != null) {
                    // Any other status is reported as an error and leaves the temporary file in
                    // place.
                    listener.onError(url, new InterruptedException(message));
                }
            }
            return;
        }
    }
}
