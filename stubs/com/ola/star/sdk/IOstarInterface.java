// Stand-in for the OStar device-id SDK's app callback (com.ola.star.sdk.IOstarInterface), written
// from this project's caller (business OStarServiceImpl).
package com.ola.star.sdk;

/**
 * The app's side of the SDK: trigger sends the SDK's request data to the app's id server and
 * returns the answer; update hands the app the ids (16- and 36-character forms) once issued.
 */
public interface IOstarInterface {
    String trigger(String data);

    void update(String o16, String o36);
}
