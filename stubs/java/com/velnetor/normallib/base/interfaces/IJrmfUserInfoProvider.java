/*
 * Stand-in for the red-packet SDK's user-info provider interface (the SDK is not available);
 * JrmfClient only keeps a reference to it.
 */
package com.velnetor.normallib.base.interfaces;

public interface IJrmfUserInfoProvider {
}
