/*
 * Part of the backend stand-in: the consult corner ("果果急诊室"): topic categories of the data
 * file, the topics (seeded from the data file, kept in the store) and the replies members write.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ConsultRoutes {

    private final Store store;

    ConsultRoutes(Store store) {
        this.store = store;
        for (JsonElement topic : store.data.array("talkMessages")) {
            store.talkMessages.add(BackendServer.GSON.fromJson(topic, CourseRoutes.MAP));
        }
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("product/getTalkHuatiByCid", this::getTalkHuatiByCid);
        routes.put("talkMessage/selectTalkMessage", p -> {
            String title = p.require("title", "请输入搜索内容");
            return topics(t -> ((String) t.get("title")).contains(title), p);
        });
        routes.put("talkMessage/selectTalkMessageList", p -> topics(t -> true, p));
        routes.put("talkMessage/selectTalkMessageByhuati", p -> topics(t -> p.get("huaId").equals(t.get("huaId")), p));
        routes.put("talkMessage/myTalkMessage", p -> {
            String memberId = store.member(p.get("memberId")).id;
            return topics(t -> memberId.equals(t.get("memberId")), p);
        });
        routes.put("talkMessage/getTalkMessage", this::getTalkMessage);
        routes.put("talkMessage/saveComment", this::saveComment);
    }

    private Object getTalkHuatiByCid(Params p) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement huati : store.data.array("huati")) {
            if (huati.getAsJsonObject().get("cId").getAsString().equals(p.get("id"))) {
                rows.add(BackendServer.GSON.fromJson(huati, CourseRoutes.MAP));
            }
        }
        return new BackendServer.DataList(rows);
    }

    private List<Map<String, Object>> replies(Object messageId) {
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : store.talkReplies) {
            if (reply.get("messageId").equals(messageId)) {
                replies.add(reply);
            }
        }
        return replies;
    }

    /** A topic with its reply count. */
    private Map<String, Object> row(Map<String, Object> topic) {
        Map<String, Object> row = new LinkedHashMap<>(topic);
        row.put("huitieSum", replies(topic.get("id")).size());
        return row;
    }

    /** The topics that pass the filter, newest first, paged when the request pages. */
    private Object topics(Predicate<Map<String, Object>> filter, Params p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.talkMessages.size() - 1; i >= 0; i--) {
            if (filter.test(store.talkMessages.get(i))) {
                rows.add(row(store.talkMessages.get(i)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("talkMessage", p.get("pageNum").isEmpty() ? rows : p.page(rows));
        return data;
    }

    private Map<String, Object> topic(String id) throws BackendServer.Refusal {
        for (Map<String, Object> topic : store.talkMessages) {
            if (topic.get("id").equals(id)) {
                return topic;
            }
        }
        throw new BackendServer.Refusal("话题不存在");
    }

    /** A topic and a page of its replies, oldest first. */
    private Object getTalkMessage(Params p) throws BackendServer.Refusal {
        Map<String, Object> topic = topic(p.get("messageId"));
        List<Map<String, Object>> replies = replies(topic.get("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("detailCount", replies.size());
        data.put("count", 1);
        data.put("talkMessage", List.of(row(topic)));
        data.put("detail", p.page(replies));
        return data;
    }

    private Object saveComment(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.require("memberId", "请先登录"));
        Map<String, Object> topic = topic(p.get("messageId"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", store.newId());
        reply.put("messageId", topic.get("id"));
        reply.put("title", topic.get("title"));
        reply.put("memberId", member.id);
        reply.put("memberName", p.get("memberName").isEmpty() ? member.nickname : p.get("memberName"));
        reply.put("headimgurl", member.headimgurl);
        reply.put("message", p.require("message", "请输入评论内容"));
        reply.put("pid", p.get("pid"));
        reply.put("pname", p.get("pName"));
        reply.put("createTime", Store.now());
        store.talkReplies.add(reply);
        return null;
    }
}
