/*
 * Part of the backend stand-in: the app version the operator published (data file key
 * "edition"); its package is served by BackendServer from stubs/server/apk at apkUrl's path.
 */
package com.qualetec.server;

import java.util.Map;

public class EditionRoutes {

    private final Store store;

    EditionRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("edition/getEdition", p -> store.data.object("edition"));
    }
}
