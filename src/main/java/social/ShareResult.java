/*
 * Extends SocialResult with the shared object and an id, and offers factories per outcome: 0
 * pending, 2 done, 3 error, 4 cancel and 5 rejected, the same codes LoginResult uses wherever both
 * have the outcome.
 */
package social;

import com.lordaren.modular.component.socialsdkcore.exception.SocialError;
import com.lordaren.modular.component.socialsdkcore.model.ShareObj;

public class ShareResult extends SocialResult {

    public ShareObj shareObject;
    /**
     * No factory or constructor here sets shareId.
     */
    public String shareId;

    public static ShareResult ofDone(int target, ShareObj object) {
        return new ShareResult(2, object, target);
    }

    public static ShareResult ofError(int target, ShareObj object, SocialError error) {
        ShareResult shareResult = new ShareResult(3, object, target);
        shareResult.error = error;
        return shareResult;
    }

    public static ShareResult ofCancel(int target, ShareObj object) {
        return new ShareResult(4, object, target);
    }

    public static ShareResult ofPending(int target, ShareObj object) {
        return new ShareResult(0, object, target);
    }

    public static ShareResult ofRejected(int target, ShareObj object) {
        return new ShareResult(5, object, target);
    }

    public static ShareResult ofCode(int state) {
        return new ShareResult(state);
    }

    public static ShareResult ofState(int state, int target, ShareObj object) {
        return new ShareResult(state, object, target);
    }

    /**
     * The parameter order is state, object, target, unlike ofState, which takes state, target,
     * object.
     */
    public ShareResult(int state, ShareObj object, int target) {
        super(state, target);
        shareObject = object;
    }

    /**
     * Leaves target at 0 and shareObject null, unlike LoginResult(int), which sets target to -1.
     */
    public ShareResult(int state) {
        super(state);
    }
}
