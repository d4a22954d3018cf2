/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by any registry here): a
 * small working replacement with the members that the project calls. Downloads go through OkHttp;
 * progress, completion and failure are reported on the main looper.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs up to three downloads at a time on its own threads, the most urgent waiting one first. Each
 * download writes the response body to the request's destination file (a failed one removes it),
 * retries timeouts and lost connections as its RetryPolicy allows, and tells its listener on the main
 * thread. A cancelled download reports nothing more.
 */
public class ThinDownloadManager {

    /** The destination file could not be written. */
    public static final int ERROR_FILE_ERROR = 1001;
    /** The server answered with a status other than 2xx (the message names it). */
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    /** The connection failed while the data came. */
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    /** Timed out (or could not connect) on every try that the retry policy allowed. */
    public static final int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 1009;

    private static final int THREADS = 3;
    private static final int BUFFER_SIZE = 8192;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private final Map<Integer, Download> downloads = new HashMap<Integer, Download>();
    private int lastId;
    private long lastSequence;
    private boolean released;

    public ThinDownloadManager() {
        executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "ThinDownloadManager");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the download and returns its id (also set on the request). */
    public synchronized int add(DownloadRequest request) {
        if (released) {
            throw new IllegalStateException("the download manager has been released");
        }
        if (request.getDestinationURI() == null || request.getDestinationURI().getPath() == null) {
            throw new IllegalArgumentException("no destination file for " + request.getUri());
        }
        int id = ++lastId;
        request.setDownloadId(id);
        Download download = new Download(request, ++lastSequence);
        downloads.put(id, download);
        executor.execute(download);
        return id;
    }

    /** Stops the download; returns 1 if it was queued or running, 0 if not. */
    public synchronized int cancel(int id) {
        Download download = downloads.remove(id);
        if (download == null) {
            return 0;
        }
        download.cancel();
        return 1;
    }

    public synchronized void cancelAll() {
        for (Download download : new ArrayList<Download>(downloads.values())) {
            download.cancel();
        }
        downloads.clear();
    }

    /** Cancels every download and stops the threads; the manager takes no more downloads. */
    public synchronized void release() {
        cancelAll();
        released = true;
        executor.shutdownNow();
    }

    private synchronized void finished(Download download) {
        int id = download.request.getDownloadId();
        if (downloads.get(id) == download) {
            downloads.remove(id);
        }
    }

    /** A failure with the error code to report. */
    private static final class DownloadError extends Exception {

        private static final long serialVersionUID = 1L;

        final int code;

        DownloadError(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }
    }

    private final class Download implements Runnable, Comparable<Download> {

        final DownloadRequest request;
        final long sequence;
        volatile boolean cancelled;
        volatile Call call;

        Download(DownloadRequest request, long sequence) {
            this.request = request;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Download other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            if (byPriority != 0) {
                return byPriority;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }

        void cancel() {
            cancelled = true;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }

        @Override
        public void run() {
            File file = new File(request.getDestinationURI().getPath());
            RetryPolicy retryPolicy = request.getRetryPolicy();
            while (!cancelled) {
                try {
                    download(file, retryPolicy.getCurrentTimeout());
                    finished(this);
                    report(new Runnable() {
                        @Override
                        public void run() {
                            request.getStatusListener().onDownloadComplete(request.getDownloadId());
                        }
                    });
                    return;
                } catch (DownloadError e) {
                    fail(file, e.code, e.getMessage());
                    return;
                } catch (IOException e) {
                    // A cancelled download leaves this loop without calling the listener, and
                    // report drops any callback still queued. ThinDownloadManager itself has a
                    // cancelled-download error code and reports a cancellation through
                    // onDownloadFailed.
                    if (cancelled) {
                        break;
                    }
                    boolean timedOut = e instanceof SocketTimeoutException || e instanceof ConnectException;
                    if (timedOut && retryPolicy.retry()) {
                        continue;
                    }
                    fail(file, timedOut ? ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES : ERROR_HTTP_DATA_ERROR, e.toString());
                    return;
                }
            }
            // cancelled: drop the partial file, tell no one
            file.delete();
        }

        private void download(File file, int timeoutMillis) throws IOException, DownloadError {
            OkHttpClient timed = client.newBuilder()
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
            call = timed.newCall(new Request.Builder().url(request.getUri().toString()).build());
            if (cancelled) {
                call.cancel();
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new DownloadError(ERROR_UNHANDLED_HTTP_CODE, "HTTP " + response.code() + " " + response.message(), null);
                }
                ResponseBody body = response.body();
                final long totalBytes = body.contentLength();
                OutputStream out = openFile(file);
                try {
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long downloadedBytes = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        write(out, buffer, read, file);
                        downloadedBytes += read;
                        int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            reportProgress(totalBytes, downloadedBytes, progress);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        }

        private OutputStream openFile(File file) throws DownloadError {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new DownloadError(ERROR_FILE_ERROR, "cannot make the folder " + parent, null);
            }
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new DownloadError(ERROR_FILE_ERROR, "cannot write " + file + ": " + e.getMessage(), e);
            }
        }

        private void write(OutputStream out, byte[] buffer, int count, File file) throws DownloadError {
            try {
                out.write(buffer, 0, count);
            } catch (IOException e) {
                throw new DownloadError(ERROR_FILE_ERROR, "cannot write " + file + ": " + e.getMessage(), e);
            }
        }

        private void reportProgress(final long totalBytes, final long downloadedBytes, final int progress) {
            report(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onProgress(request.getDownloadId(), totalBytes, downloadedBytes, progress);
                }
            });
        }

        private void fail(File file, final int errorCode, final String errorMessage) {
            file.delete();
            finished(this);
            report(new Runnable() {
                @Override
                public void run() {
                    request.getStatusListener().onDownloadFailed(request.getDownloadId(), errorCode, errorMessage);
                }
            });
        }

        /** Tells the listener on the main thread, unless the download has been cancelled by then. */
        private void report(final Runnable callback) {
            if (request.getStatusListener() == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }
    }
}
