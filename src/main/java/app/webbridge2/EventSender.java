/*
 * One-method contract for pushing a named event with a string message.
 */
package app.webbridge2;

public interface EventSender {

    void sendEvent(String eventName, String eventMsg);
}
