/*
 * Keeps one process-wide holder of a Context and a uid. The first getInstance call creates it with
 * that call's context, and later calls return the same object and ignore their argument.
 */
package context;

import android.content.Context;

public class ContextHolder implements ContextProvider {

    public static ContextHolder instance;
    public String uid;
    public Context context;


    public ContextHolder(Context context) {
        this.context = context;
    }

    public static synchronized ContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ContextHolder(context);
        }
        return instance;
    }

    public synchronized void setUid(String uid) {
        this.uid = uid;
    }
}
