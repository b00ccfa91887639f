package dt;

import com.lordaren.lib_elbetix_core.R;

/**
 * The styleables of the common UI's layouts: the rounded layout reads the same corner radius
 * attributes (radius, leftTopRadius, ...) as the web container's rounded layout.
 */
public final class Styleable {
    public static final int[] RoundedLayout = R.styleable.web_contain_RoundedLayout;
    public static final int RoundedLayout_radius = R.styleable.web_contain_RoundedLayout_radius;
    public static final int RoundedLayout_leftTopRadius = R.styleable.web_contain_RoundedLayout_leftTopRadius;
    public static final int RoundedLayout_rightTopRadius = R.styleable.web_contain_RoundedLayout_rightTopRadius;
    public static final int RoundedLayout_leftBottomRadius = R.styleable.web_contain_RoundedLayout_leftBottomRadius;
    public static final int RoundedLayout_rightBottomRadius = R.styleable.web_contain_RoundedLayout_rightBottomRadius;

    private Styleable() {
    }
}
