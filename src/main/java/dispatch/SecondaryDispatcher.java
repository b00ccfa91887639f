/*
 * Eagerly created singleton dispatcher whose listener list is separate from PrimaryDispatcher's.
 */
package dispatch;

public class SecondaryDispatcher extends ListenerDispatcher {
    public static SecondaryDispatcher getInstance() {
        return INSTANCE;
    }

    public static SecondaryDispatcher INSTANCE = new SecondaryDispatcher();
}
