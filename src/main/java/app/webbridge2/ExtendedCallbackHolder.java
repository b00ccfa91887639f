/*
 * Subclass of CallbackHolder that adds no members and inherits its callback string field.
 */
package app.webbridge2;

public class ExtendedCallbackHolder extends CallbackHolder {
}
