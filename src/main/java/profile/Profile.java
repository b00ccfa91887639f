package profile;

import android.content.Context;

import com.lordaren.modular.component.socialsdkcore.model.ShareObj;

/**
 * Prepares a share object before it is shared to a target (type): the app's hook in its social
 * configuration (app.model.SessionInfo.owner).
 */
public interface Profile {
    ShareObj processShareObj(Context context, int type, ShareObj shareObj);
}
