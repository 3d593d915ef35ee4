/*
 * Part of the backend stand-in: a diary with its photos, likes, comments and, per viewer, who
 * unlocked it and who burnt each burn-after-reading photo (who paid for it: Store.purchases).
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Diary {

    public String id;
    public String memberId;
    public String content;
    /** "1" normal, "2" burn after reading, "3" paid (money). */
    public String imgType = "1";
    public String money = "0";
    public String longitude = "0.0";
    public String latitude = "0.0";
    public String locationCity = "";
    public long createTime;
    public final List<Img> imgs = new ArrayList<>();
    public final List<Laud> lauds = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** Members for whom the diary is unlocked. */
    public final Set<String> unlockedBy = new HashSet<>();

    public static class Img {
        public String id;
        public String img;
        public long createTime;
        /** Members who have burnt this photo. */
        public final Set<String> burntBy = new HashSet<>();
    }

    public static class Laud {
        public String id;
        public String memberId;
        public long createTime;
    }

    public static class Comment {
        public String id;
        public String memberId;
        /** The comment replied to, or "" for a top-level comment. */
        public String pid = "";
        public String content;
        public long createTime;
    }
}
