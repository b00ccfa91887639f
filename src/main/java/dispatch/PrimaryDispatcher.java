/*
 * Eagerly created singleton dispatcher with its own listener list, separate from
 * SecondaryDispatcher's.
 */
package dispatch;

public class PrimaryDispatcher extends ListenerDispatcher {
    public static PrimaryDispatcher getInstance() {
        return INSTANCE;
    }

    public static PrimaryDispatcher INSTANCE = new PrimaryDispatcher();
}
