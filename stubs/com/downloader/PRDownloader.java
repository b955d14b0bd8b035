// Stand-in for PRDownloader (com.downloader), which is not served here: downloads a URL into
// dirPath/fileName over OkHttp, reporting start, progress, completion and errors on the main thread.
// Each start() returns an id that cancel(id) stops; a cancelled download reports nothing more and leaves
// no partial file.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PRDownloader {
    /** Progress is reported at most once per this many bytes, and at the end. */
    private static final long PROGRESS_STEP = 64 * 1024;

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, Call> calls = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        Call call = calls.remove(downloadId);
        if (call != null) {
            call.cancel();
        }
    }

    public static final class DownloadRequest {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private OnStartOrResumeListener startListener;
        private OnProgressListener progressListener;

        private DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            this.startListener = listener;
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            int id = nextId.getAndIncrement();
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                mainHandler.post(() -> listener.onError(new Error(e)));
                return id;
            }
            Call call = client.newCall(request);
            calls.put(id, call);
            if (startListener != null) {
                post(id, startListener::onStartOrResume);
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    post(id, () -> finish(id, listener, new Error(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    File file = new File(dirPath, fileName);
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
                        }
                        write(id, body, file);
                        post(id, () -> finish(id, listener, null));
                    } catch (IOException e) {
                        // A failed download deletes whatever had been written, and each start()
                        // requests the whole file with no Range header, so the next attempt begins
                        // again from the first byte; PRDownloader itself keeps the partial file so
                        // that a later download of the same URL and path resumes from where it
                        // stopped.
                        file.delete();
                        post(id, () -> finish(id, listener, new Error(e)));
                    }
                }
            });
            return id;
        }

        private void write(int id, ResponseBody body, File file) throws IOException {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = body.contentLength();
            long current = 0;
            long reported = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (progressListener != null && current - reported >= PROGRESS_STEP) {
                        reported = current;
                        Progress progress = new Progress(current, total);
                        post(id, () -> progressListener.onProgress(progress));
                    }
                }
            }
            if (progressListener != null && reported != current) {
                Progress progress = new Progress(current, total);
                post(id, () -> progressListener.onProgress(progress));
            }
        }

        private void finish(int id, OnDownloadListener listener, Error error) {
            if (calls.remove(id) == null) {
                return;
            }
            if (error == null) {
                listener.onDownloadComplete();
            } else {
                listener.onError(error);
            }
        }
    }

    /** Runs on the main thread unless the download was cancelled meanwhile. */
    private static void post(int id, Runnable action) {
        mainHandler.post(() -> {
            if (calls.containsKey(id)) {
                action.run();
            }
        });
    }
}
