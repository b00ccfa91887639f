/*
 * Base result holding a state code, a target and an optional error; subclasses set error directly
 * after construction.
 */
package social;

import com.lordaren.modular.component.socialsdkcore.exception.SocialError;

public class SocialResult {
    public int state;
    public int target;
    public SocialError error;

    public SocialResult(int state, int target) {
        this(state);
        this.target = target;
    }

    public SocialResult(int state) {
        this.state = state;
    }
}
