/*
 * Gives a view its outline by handing the Outline to the drawer of an ImageOutline.Host; it needs
 * API 21, where ViewOutlineProvider exists.
 */
package outline2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import kk.design.internal.image.ImageOutline;

@RequiresApi(api = 21)
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class DrawerOutlineProvider extends ViewOutlineProvider {
    public final ImageOutline.Host drawer;

    public DrawerOutlineProvider(ImageOutline.Host drawer) {
        this.drawer = drawer;
    }

    @Override // android.view.ViewOutlineProvider
    public void getOutline(View view, Outline outline) {
        // The drawer is fetched from the host on each call, and the view argument is unused.
        this.drawer.getDrawer().applyOutline(outline);
    }
}
