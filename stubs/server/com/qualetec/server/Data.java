/*
 * Part of the backend stand-in: the content only an operator creates (app version, sensitive
 * words, VIP products and rules, recharge packages, courses, news, ...), read at start from the
 * plain data file stubs/server/data.json.
 */
package com.qualetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Data {

    private final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load() throws IOException {
        File file = new File("stubs/server/data.json");
        return new Data(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonObject object(String key) {
        return root.getAsJsonObject(key);
    }

    public JsonArray array(String key) {
        return root.getAsJsonArray(key);
    }

    public String text(String key) {
        JsonElement element = root.get(key);
        return element == null ? "" : element.getAsString();
    }
}
