/*
 * A mutable holder whose public fields carry a session's display text, cover loader, owner, style
 * listener, url, JSON payload and integer status, with no behavior.
 */
package app.model;

import app.loader.UrlResourceLoader;

import io.stream.LogCallbacks;

import profile.Profile;

import app.json.JsonCodec;

public class SessionInfo {
    public String title;
    public String subtitle;
    public String summary;
    public UrlResourceLoader cover;
    public Profile owner;
    public LogCallbacks.Listener style;
    public String url;

    public JsonCodec payload;
    public int status;
}
