/*
 * Empty base class with only a public no-argument constructor.
 */
package app.webbridge2;

public class BridgeBase {

    public BridgeBase() {
    }
}
