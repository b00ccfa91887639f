/*
 * Typed result callback: callback delivers a value, and callbackErr delivers an integer code with
 * a message.
 */
package app.webbridge2;

public interface ResultCallback<T> {

    void callback(T result);

    void callbackErr(int retCode, String error);
}
