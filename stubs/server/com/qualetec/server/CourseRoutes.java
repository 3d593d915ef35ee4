/*
 * Part of the backend stand-in: the courses of the data file (lists, categories, search, the
 * course page and its sections) and what a member does with a course: collecting and
 * subscribing. Nobody can buy a course here, so the sections of a paid course stay closed.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseRoutes {

    static final Type MAP = new TypeToken<LinkedHashMap<String, Object>>() {}.getType();

    private final Store store;

    CourseRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("home/acrossColumn", this::acrossColumn);
        routes.put("home/expertList", p -> products(p.page(courses("columnId", p.get("columnId")))));
        routes.put("product/getClassificationProduct", p -> new BackendServer.DataList(p.page(courses("cId", p.get("cId")))));
        routes.put("product/getProductByCId", p -> products(courses("cId", p.get("id"))));
        routes.put("product/search", this::search);
        routes.put("product/getCategory", this::getCategory);
        routes.put("product/getCourseDetails", this::getCourseDetails);
        routes.put("product/playVideo", this::playVideo);
        routes.put("member/collection", this::collection);
        routes.put("member/myCollection", this::myCollection);
        routes.put("product/subscribe", this::subscribe);
    }

    static Set<String> of(Map<String, Set<String>> sets, String memberId) {
        return sets.computeIfAbsent(memberId, k -> new HashSet<>());
    }

    /** A course as the lists show it: its fields without the sections, with nodesCount. */
    static Map<String, Object> row(JsonObject course) {
        Map<String, Object> row = BackendServer.GSON.fromJson(course, MAP);
        row.put("nodesCount", ((List<?>) row.remove("nodes")).size());
        return row;
    }

    /** The courses whose field has the value (all when field is null). */
    private List<Map<String, Object>> courses(String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement course : store.data.array("courses")) {
            if (field == null || course.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(row(course.getAsJsonObject()));
            }
        }
        return rows;
    }

    private JsonObject course(String id) throws BackendServer.Refusal {
        for (JsonElement course : store.data.array("courses")) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("课程不存在");
    }

    private static Map<String, Object> products(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", rows.size());
        data.put("product", rows);
        return data;
    }

    /** type "0" 最热 (most learners first), "1" 最新 (newest first), "2" 付费 (paid only), else all. */
    private Object acrossColumn(Params p) {
        List<Map<String, Object>> rows = courses(null, null);
        if ("0".equals(p.get("type"))) {
            rows.sort(Comparator.comparingInt(r -> -Integer.parseInt((String) r.get("salesNo"))));
        } else if ("1".equals(p.get("type"))) {
            rows.sort(Comparator.comparing(r -> (String) r.get("createTime"), Comparator.reverseOrder()));
        } else if ("2".equals(p.get("type"))) {
            rows.removeIf(r -> !"1".equals(r.get("isCharge")));
        }
        return products(p.page(rows));
    }

    private Object search(Params p) throws BackendServer.Refusal {
        String name = p.require("name", "请输入搜索内容");
        List<Map<String, Object>> rows = courses(null, null);
        rows.removeIf(r -> !((String) r.get("name")).contains(name) && !((String) r.get("firstTitle")).contains(name));
        return new BackendServer.DataList(rows);
    }

    /** The categories with their course count and consult-topic count. */
    private Object getCategory(Params p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement element : store.data.array("categories")) {
            Map<String, Object> row = BackendServer.GSON.fromJson(element, MAP);
            row.put("count", courses("cId", (String) row.get("id")).size());
            int huati = 0;
            for (JsonElement topic : store.data.array("huati")) {
                huati += topic.getAsJsonObject().get("cId").getAsString().equals(row.get("id")) ? 1 : 0;
            }
            row.put("huatiCount", huati);
            rows.add(row);
        }
        return new BackendServer.DataList(rows);
    }

    /** The course page: collection and state ("1" = subscribed) are the member's own. */
    private Object getCourseDetails(Params p) throws BackendServer.Refusal {
        JsonObject course = course(p.get("id"));
        Map<String, Object> data = row(course);
        data.put("collection", of(store.collections, p.get("memberId")).contains(p.get("id")) ? "1" : "0");
        data.put("state", of(store.subscriptions, p.get("memberId")).contains(p.get("id")) ? "1" : "0");
        data.put("purchase", "0");
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (JsonElement node : course.getAsJsonArray("nodes")) {
            Map<String, Object> row = BackendServer.GSON.fromJson(node, MAP);
            row.remove("content");
            nodes.add(row);
        }
        data.put("productList", nodes);
        return data;
    }

    /** A section of a course; a paid course's sections need a purchase, which nobody has here. */
    private Object playVideo(Params p) throws BackendServer.Refusal {
        JsonObject course = course(p.get("productId"));
        if ("1".equals(course.get("isCharge").getAsString())) {
            throw new BackendServer.Refusal("请先购买该课程");
        }
        for (JsonElement node : course.getAsJsonArray("nodes")) {
            Map<String, Object> data = BackendServer.GSON.fromJson(node, MAP);
            if (data.get("did").equals(p.get("id"))) {
                data.put("id", data.get("did"));
                data.put("url", data.get("content"));
                return data;
            }
        }
        throw new BackendServer.Refusal("章节不存在");
    }

    /** Collects the course, or takes it out of the collection when it is there. */
    private Object collection(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        String id = course(p.get("productId")).get("id").getAsString();
        Set<String> collected = of(store.collections, member.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collection", collected.remove(id) ? "0" : collected.add(id) ? "1" : "0");
        return data;
    }

    private Object myCollection(Params p) throws BackendServer.Refusal {
        Set<String> collected = of(store.collections, store.member(p.get("memberId")).id);
        List<Map<String, Object>> rows = courses(null, null);
        rows.removeIf(r -> !collected.contains(r.get("id")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", rows.size());
        data.put("collection", rows);
        return data;
    }

    private Object subscribe(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        String id = course(p.get("productId")).get("id").getAsString();
        if (!of(store.subscriptions, member.id).add(id)) {
            throw new BackendServer.Refusal("您已订阅该课程");
        }
        return null;
    }
}
