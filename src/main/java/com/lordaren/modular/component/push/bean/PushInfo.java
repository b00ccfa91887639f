package com.lordaren.modular.component.push.bean;

/**
 * A push payload as `app.push.PushIntent` pairs it with the intent it opens; no file reads a field
 * of it.
 */
public class PushInfo {
}
