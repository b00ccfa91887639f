/*
 * Contract whose handle method returns whether this receiver processed the given intent.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

public interface Receiver {
    /**
     * 是否已处理消息
     */
    boolean handle(Context context, Intent intent);
}
