// Stand-in for the Umeng social SDK: a web page to share (URL, title, description, thumbnail).
// Nothing reaches a share target here, so the stand-in keeps none of them.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
