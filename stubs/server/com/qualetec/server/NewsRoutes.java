/*
 * Part of the backend stand-in: the news of the data file. The news list is read from
 * jelly/authenticationList by NewsListActivity (POST pageNum/pageSize, data.newsData[]), the
 * route the member list reads with its own shape (GET with sex, locationCity, ...): a request
 * without "sex" is the news list's, any other goes to the route registered before this one.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsRoutes {

    private final Store store;

    NewsRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("home/news", this::news);
        BackendServer.Route members = routes.get("jelly/authenticationList");
        routes.put("jelly/authenticationList", p -> members == null || p.get("sex").isEmpty() ? newsList(p) : members.handle(p));
    }

    /** The news list: id and firstTitle of each, paged. */
    Object newsList(Params p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement news : store.data.array("news")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", news.getAsJsonObject().get("id").getAsString());
            row.put("firstTitle", news.getAsJsonObject().get("firstTitle").getAsString());
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newsData", p.page(rows));
        return data;
    }

    private Object news(Params p) throws BackendServer.Refusal {
        for (JsonElement news : store.data.array("news")) {
            JsonObject item = news.getAsJsonObject();
            if (item.get("id").getAsString().equals(p.get("id"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("content", item.get("content").getAsString());
                return data;
            }
        }
        throw new BackendServer.Refusal("新闻不存在");
    }
}
