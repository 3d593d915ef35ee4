/*
 * Part of the backend stand-in: the request's parameters.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Params {

    private final Map<String, String> values;

    Params(Map<String, String> values) {
        this.values = values;
    }

    /** The value, or "" when absent. */
    public String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value.trim();
    }

    /** The value; refuses with msg when absent or empty. */
    public String require(String name, String msg) throws BackendServer.Refusal {
        String value = get(name);
        if (value.isEmpty()) {
            throw new BackendServer.Refusal(msg);
        }
        return value;
    }

    /** The page pageNum (from 1, default 1) of pageSize rows (default 10). */
    public <T> List<T> page(List<T> rows) {
        int size = get("pageSize").isEmpty() ? 10 : Integer.parseInt(get("pageSize"));
        int from = Math.min(rows.size(), Math.max(0, (get("pageNum").isEmpty() ? 0 : Integer.parseInt(get("pageNum")) - 1) * size));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
