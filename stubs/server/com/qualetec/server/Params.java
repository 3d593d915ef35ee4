/*
 * Part of the backend stand-in: the request's parameters.
 */
package com.qualetec.server;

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
}
