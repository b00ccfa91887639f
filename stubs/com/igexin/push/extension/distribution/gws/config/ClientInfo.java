// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.config;

import java.util.UUID;

/** This install's client id: made once per process, as nothing registers one with a server. */
public final class ClientInfo {

    private static String clientId;

    private ClientInfo() {
    }

    public static synchronized String getClientId() {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        return clientId;
    }
}
