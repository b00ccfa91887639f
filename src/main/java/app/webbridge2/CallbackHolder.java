/*
 * Mutable holder for a callback string that starts empty rather than null.
 */
package app.webbridge2;

public class CallbackHolder {
    public String callback = "";
}
