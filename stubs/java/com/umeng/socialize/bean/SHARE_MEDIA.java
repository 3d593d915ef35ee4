// Stand-in for the Umeng social SDK: the third-party platforms the app signs in with or shares to.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * There are only four platforms here; the real enum has many more.
     */
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this, showWord);
    }
}
