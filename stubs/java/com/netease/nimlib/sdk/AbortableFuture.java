// Stand-in for the NetEase IM SDK: a pending IM request that can still be called off (the app
// never calls it off).
package com.netease.nimlib.sdk;

/**
 * Unlike the SDK's AbortableFuture, this has no abort() method.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
