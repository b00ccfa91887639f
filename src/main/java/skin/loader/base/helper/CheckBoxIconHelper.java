package skin.loader.base.helper;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * Puts a drawable of the app's resources on a view: a check box's icon, an image, a background.
 * The app carries one skin, so the drawable is the resource itself.
 */
public final class CheckBoxIconHelper {

    private CheckBoxIconHelper() {
    }

    public static void setButtonDrawable(CompoundButton button, int drawableRes) {
        if (button != null) {
            button.setButtonDrawable(drawableRes);
        }
    }

    public static void setImage(ImageView imageView, int drawableRes) {
        if (imageView != null) {
            imageView.setImageResource(drawableRes);
        }
    }

    public static void setSkinBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }
}
