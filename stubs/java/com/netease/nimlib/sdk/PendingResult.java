// Stand-in for the NetEase IM SDK (internal): a request whose outcome is already known. The
// outcome is applied and delivered on the main looper, as the real SDK answers asynchronously.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

class PendingResult<T> implements AbortableFuture<T> {
    private final int code;
    private final T value;
    private final Runnable onSuccessEffect;
    private RequestCallback<T> callback;
    private boolean done;

    PendingResult(int code, T value, Runnable onSuccessEffect) {
        this.code = code;
        this.value = value;
        this.onSuccessEffect = onSuccessEffect;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                done = true;
                if (PendingResult.this.code == 200 && PendingResult.this.onSuccessEffect != null) {
                    PendingResult.this.onSuccessEffect.run();
                }
                deliver(callback);
            }
        });
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(callback);
                }
            });
        }
    }

    private void deliver(RequestCallback<T> cb) {
        if (cb == null) return;
        if (code == 200) {
            cb.onSuccess(value);
        } else {
            cb.onFailed(code);
        }
    }
}
