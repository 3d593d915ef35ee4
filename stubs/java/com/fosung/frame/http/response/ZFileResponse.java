/*
 * Stand-in for the frame library's download response: writes the reply body to the given file,
 * reporting progress (a 0..1 fraction) on the main thread.
 */
package com.fosung.frame.http.response;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ZFileResponse extends ZBaseResponse<File> {

    private final String filePath;

    public ZFileResponse(String filePath, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.filePath = filePath;
    }

    public abstract void onSuccess(Response response, File resObj);

    public abstract void onError(int code, Call call, Exception e);

    public void onProgress(float progress, long total) {
    }

    @Override
    public File read(Response response) throws Exception {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        Handler handler = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    final float progress = done / (float) total;
                    handler.post(() -> onProgress(progress, total));
                }
            }
        }
        return file;
    }

    @Override
    public void deliver(Response response, File result) {
        onSuccess(response, result);
    }

    @Override
    public void fail(int code, Call call, Exception e) {
        onError(code, call, e);
    }
}
