package com.qualetec.common.consts;

import com.qualetec.mian.App;

import java.io.File;

/**
 * 文件路径
 */
public class PathConst {

    /**
     * 缓存目录（安装包下载位置），以分隔符结尾
     */
    public static final String CACHE = (App.APP_CONTEXT.getExternalCacheDir() != null
            ? App.APP_CONTEXT.getExternalCacheDir() : App.APP_CONTEXT.getCacheDir()).getAbsolutePath() + File.separator;
}
