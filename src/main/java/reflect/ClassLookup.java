package reflect;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

import router.Router;

/**
 * Finds the class that the router serves under a route path (such as "/business_home/home/fragment");
 * null when no route has that path.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    @Nullable
    public static Class<?> find(String path) {
        try {
            Postcard postcard = Router.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            return postcard.getDestination();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
