package cn.zenrevik.service.local;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's side that the player service binds: it answers through {@link AIDLLocalInterfaceImpl}. */
public final class LocalService extends Service {
    private final AIDLLocalInterfaceImpl localInterface = new AIDLLocalInterfaceImpl();

    @Override
    public IBinder onBind(Intent intent) {
        return localInterface;
    }
}
