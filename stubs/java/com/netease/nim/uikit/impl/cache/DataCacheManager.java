// Stand-in for the NetEase IM UI kit's cache of friends/teams/user profiles. The stand-in IM
// has no remote data to cache, so building the cache has nothing to do.
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }
}
