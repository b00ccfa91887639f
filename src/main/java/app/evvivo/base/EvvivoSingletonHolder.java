/*
 * obtain calls get on the shared factory with null, the only value a Void input allows. The create
 * override builds a new holder whenever the factory invokes it.
 */
package app.evvivo.base;

import broadcast.BroadcastDispatcher;
import app.core.Factory;

public class EvvivoSingletonHolder extends BroadcastDispatcher {

    public static final Factory<EvvivoSingletonHolder, Void> factory = new Factory<EvvivoSingletonHolder, Void>() {
        @Override
        public EvvivoSingletonHolder create(Void input) {
            return new EvvivoSingletonHolder();
        }
    };

    public static EvvivoSingletonHolder obtain() {
        return factory.get(null);
    }
}
