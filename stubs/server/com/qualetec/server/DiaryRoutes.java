/*
 * Part of the backend stand-in: diaries (the feed, a member's diaries, publishing with a daily
 * limit from the data file, detail, likes, comments and replies, deleting). Each reply is shaped
 * like the app's DiaryReply, as the viewer sees it: a paid diary is unpaid ("imgReward" "1") until
 * the viewer rewarded it, a burn-after-reading photo unburnt ("status" "1") until the viewer
 * burnt it. The author is told of likes and comments through a notification.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiaryRoutes {

    private final Store store;

    DiaryRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("diary/getDiaryList", this::getDiaryList);
        routes.put("diary/getDiaryListByMe", this::getDiaryListByMe);
        routes.put("diary/DiaryNumByDay", this::diaryNumByDay);
        routes.put("diary/publishADiary", this::publish);
        routes.put("diary/diaryDetail", this::detail);
        routes.put("diary/diaryLaud", this::laud);
        routes.put("diary/diaryComment", this::comment);
        routes.put("diary/deleteDiaryComment", this::deleteComment);
        routes.put("diary/deleteDiary", this::deleteDiary);
    }

    /** type: "0" all, "1" male authors, "2" female authors, "3" members the viewer follows. */
    private Object getDiaryList(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        String type = p.get("type");
        List<Diary> found = new ArrayList<>();
        for (Diary diary : store.diaries) {
            Member author = store.memberById(diary.memberId);
            if (("1".equals(type) || "2".equals(type)) && !type.equals(author.sex)
                    || "3".equals(type) && !store.followed(viewer.id).contains(author.id)) {
                continue;
            }
            found.add(diary);
        }
        return page(found, viewer, p);
    }

    private Object getDiaryListByMe(Params p) throws BackendServer.Refusal {
        String authorId = store.member(p.get("memberId")).id;
        Member viewer = store.memberById(p.get("myMemberId"));
        List<Diary> found = new ArrayList<>();
        for (Diary diary : store.diaries) {
            if (diary.memberId.equals(authorId)) {
                found.add(diary);
            }
        }
        return page(found, viewer == null ? store.member(authorId) : viewer, p);
    }

    /** Newest first, pageNum from 1, pageSize 10 unless given. */
    private Map<String, Object> page(List<Diary> diaries, Member viewer, Params p) {
        List<Diary> newestFirst = new ArrayList<>(diaries);
        Collections.reverse(newestFirst);
        List<Object> list = new ArrayList<>();
        for (Diary diary : p.page(newestFirst)) {
            list.add(view(diary, viewer, p));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diary", list);
        return data;
    }

    /** The daily limit of the data file; refused once reached. */
    private Map<String, Object> publishedToday(String memberId) throws BackendServer.Refusal {
        long today = Store.startOfToday();
        int count = 0;
        for (Diary x : store.diaries) {
            if (x.memberId.equals(memberId) && x.createTime >= today) {
                count++;
            }
        }
        return store.dailyCount(count, "diaryDailyLimit", "今天发布日记的次数已用完");
    }

    private Object diaryNumByDay(Params p) throws BackendServer.Refusal {
        return publishedToday(store.member(p.get("memberId")).id);
    }

    /** img: the photos' URLs, comma-joined; imgType and money apply to all of them. */
    private Object publish(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Diary diary = new Diary();
        diary.content = p.require("content", "请输入日记内容");
        publishedToday(member.id);
        diary.id = store.newId();
        diary.memberId = member.id;
        diary.createTime = System.currentTimeMillis();
        for (String url : p.get("img").split(",")) {
            if (!url.trim().isEmpty()) {
                Diary.Img img = new Diary.Img();
                img.id = store.newId();
                img.img = url.trim();
                img.createTime = diary.createTime;
                diary.imgs.add(img);
            }
        }
        if (!diary.imgs.isEmpty() && p.get("imgType").matches("[123]")) {
            diary.imgType = p.get("imgType");
        }
        if ("3".equals(diary.imgType)) {
            diary.money = p.require("money", "请输入查看价格");
        }
        diary.longitude = p.get("longitude").isEmpty() ? member.longitude : p.get("longitude");
        diary.latitude = p.get("latitude").isEmpty() ? member.latitude : p.get("latitude");
        diary.locationCity = p.get("locationCity").isEmpty() ? member.locationCity : p.get("locationCity");
        store.diaries.add(diary);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", diary.id);
        return data;
    }

    private Object detail(Params p) throws BackendServer.Refusal {
        Diary diary = store.diary(p.get("diaryId"));
        List<Object> list = new ArrayList<>();
        list.add(view(diary, store.member(p.get("memberId")), p));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diary", list);
        return data;
    }

    /** type "0" likes, "1" takes the like back. */
    private Object laud(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Diary diary = store.diary(p.get("diaryId"));
        Diary.Laud mine = null;
        for (Diary.Laud laud : diary.lauds) {
            if (laud.memberId.equals(member.id)) {
                mine = laud;
            }
        }
        if ("1".equals(p.get("type"))) {
            diary.lauds.remove(mine);
            return null;
        }
        if (mine != null) {
            throw new BackendServer.Refusal("已经点过赞了");
        }
        mine = new Diary.Laud();
        mine.id = store.newId();
        mine.memberId = member.id;
        mine.createTime = System.currentTimeMillis();
        diary.lauds.add(mine);
        if (!diary.memberId.equals(member.id)) {
            store.notify(diary.memberId, member.nickname + "赞了你的日记");
        }
        return null;
    }

    /** pid: the comment replied to, or "" for a comment on the diary. */
    private Object comment(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Diary diary = store.diary(p.get("diaryId"));
        Diary.Comment comment = new Diary.Comment();
        comment.content = p.require("content", "请输入评论内容");
        if (!p.get("pid").isEmpty()) {
            comment.pid = comment(diary, p.get("pid")).id;
        }
        comment.id = store.newId();
        comment.memberId = member.id;
        comment.createTime = System.currentTimeMillis();
        diary.comments.add(comment);
        if (!diary.memberId.equals(member.id)) {
            store.notify(diary.memberId, member.nickname + "评论了你的日记：" + comment.content);
        }
        return commentView(diary, comment);
    }

    private static Diary.Comment comment(Diary diary, String id) throws BackendServer.Refusal {
        for (Diary.Comment comment : diary.comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        throw new BackendServer.Refusal("评论不存在");
    }

    private Object deleteComment(Params p) throws BackendServer.Refusal {
        String id = p.require("id", "评论不存在");
        for (Diary diary : store.diaries) {
            for (Diary.Comment comment : diary.comments) {
                if (comment.id.equals(id)) {
                    diary.comments.remove(comment);
                    return null;
                }
            }
        }
        throw new BackendServer.Refusal("评论不存在");
    }

    private Object deleteDiary(Params p) throws BackendServer.Refusal {
        Diary diary = store.diary(p.get("diaryId"));
        if (!diary.memberId.equals(p.get("memberId"))) {
            throw new BackendServer.Refusal("只能删除自己的日记");
        }
        store.diaries.remove(diary);
        return null;
    }

    /** The diary as the viewer sees it, in the app's DiaryReply shape. */
    private Map<String, Object> view(Diary diary, Member viewer, Params p) {
        Member author = store.memberById(diary.memberId);
        boolean own = viewer.id.equals(diary.memberId);
        String imgReward = "3".equals(diary.imgType) && !own && !store.bought(viewer.id, "2", diary.id) ? "1" : "0";
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", diary.id);
        d.put("memberId", diary.memberId);
        d.put("money", diary.money);
        d.put("createTime", String.valueOf(diary.createTime));
        d.put("content", diary.content);
        d.put("imgType", diary.imgType);
        d.put("nickname", author.nickname);
        d.put("sex", author.sex);
        d.put("headimgurl", author.headimgurl.isEmpty() ? null : author.headimgurl);
        d.put("longitude", diary.longitude);
        d.put("latitude", diary.latitude);
        d.put("distance", distance(p.get("longitude").isEmpty() ? viewer.longitude : p.get("longitude"),
                p.get("latitude").isEmpty() ? viewer.latitude : p.get("latitude"), diary.longitude, diary.latitude));
        d.put("locationCity", diary.locationCity);
        List<Object> imgs = new ArrayList<>();
        for (int i = 0; i < diary.imgs.size(); i++) {
            Diary.Img img = diary.imgs.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", img.id);
            m.put("imgReward", imgReward);
            m.put("diaryId", diary.id);
            m.put("createTime", String.valueOf(img.createTime));
            m.put("status", img.burntBy.contains(viewer.id) ? "0" : "1");
            m.put("img", img.img);
            m.put("imgSort", String.valueOf(i));
            imgs.add(m);
        }
        List<Object> lauds = new ArrayList<>();
        for (Diary.Laud laud : diary.lauds) {
            Member liker = store.memberById(laud.memberId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickName", liker == null ? "" : liker.nickname);
            m.put("memberId", laud.memberId);
            m.put("id", laud.id);
            m.put("creteTime", String.valueOf(laud.createTime));
            m.put("diaryId", diary.id);
            m.put("sex", liker == null ? "" : liker.sex);
            lauds.add(m);
        }
        List<Object> comments = new ArrayList<>();
        for (Diary.Comment comment : diary.comments) {
            comments.add(commentView(diary, comment));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("diary", d);
        reply.put("diaryComment", comments);
        reply.put("diaryImg", imgs);
        reply.put("diaryLaud", lauds);
        reply.put("imgReward", imgReward);
        reply.put("rewardCount", store.purchases.stream().filter(b -> "2".equals(b.get("type")) && diary.id.equals(b.get("id"))).count());
        reply.put("unlock", diary.unlockedBy.contains(viewer.id) ? "2" : "1");
        return reply;
    }

    /** A comment with its author's and, for a reply, the replied author's name and sex. */
    private Map<String, Object> commentView(Diary diary, Diary.Comment comment) {
        Member writer = store.memberById(comment.memberId);
        Member replied = null;
        String treeId = comment.id;
        for (Diary.Comment c = comment; !c.pid.isEmpty(); ) {
            Diary.Comment parent = null;
            for (Diary.Comment other : diary.comments) {
                if (other.id.equals(c.pid)) {
                    parent = other;
                }
            }
            if (parent == null) {
                break;
            }
            if (c == comment) {
                replied = store.memberById(parent.memberId);
            }
            treeId = parent.id;
            c = parent;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", comment.id);
        m.put("pnickname", replied == null ? "" : replied.nickname);
        m.put("memberId", comment.memberId);
        m.put("createTime", String.valueOf(comment.createTime));
        m.put("content", comment.content);
        m.put("diaryId", diary.id);
        m.put("pid", comment.pid);
        m.put("ptreeId", treeId);
        m.put("nickname", writer == null ? "" : writer.nickname);
        m.put("sex", writer == null ? "" : writer.sex);
        m.put("psex", replied == null ? "" : replied.sex);
        return m;
    }

    /** Kilometres between two points, one decimal; "" when either point is unknown. */
    static String distance(String lon1, String lat1, String lon2, String lat2) {
        try {
            double x1 = Double.parseDouble(lon1), y1 = Double.parseDouble(lat1);
            double x2 = Double.parseDouble(lon2), y2 = Double.parseDouble(lat2);
            if (x1 == 0 && y1 == 0 || x2 == 0 && y2 == 0) {
                return "";
            }
            double a = Math.pow(Math.sin(Math.toRadians(y2 - y1) / 2), 2) + Math.cos(Math.toRadians(y1))
                    * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(Math.toRadians(x2 - x1) / 2), 2);
            return String.format("%.1f", 6371 * 2 * Math.asin(Math.sqrt(a)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
