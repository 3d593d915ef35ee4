/*
 * Part of the backend stand-in: the sensitive-word check, against the word list of the data
 * file. Status 1 with data.key (the words found) when the text holds any.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VerificationRoutes {

    private final Store store;

    VerificationRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("verification/verSensitiveWord", this::verSensitiveWord);
    }

    private Object verSensitiveWord(Params p) throws BackendServer.Refusal {
        String text = p.get("word");
        List<String> found = new ArrayList<>();
        for (JsonElement word : store.data.array("sensitiveWords")) {
            if (text.contains(word.getAsString())) {
                found.add(word.getAsString());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", found.size());
        data.put("key", found);
        if (!found.isEmpty()) {
            throw new BackendServer.Refusal("内容含有敏感词", data);
        }
        return data;
    }
}
