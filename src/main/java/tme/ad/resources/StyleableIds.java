/*
 * Copies the generated styleable arrays and attribute indexes of three ad views from the ad core
 * module's R class. A view passes the int[] to obtainStyledAttributes and reads each attribute
 * from the returned TypedArray at the matching index constant. An index is only valid with the
 * array of the same prefix, so an attribute added to or removed from a declare-styleable needs its
 * constant added or dropped here too.
 */
package tme.ad.resources;

import com.norratra.ad.core.R;

/**
 * The ad SDK's view attributes (its declare-styleables in res/values/ad.xml), as the SDK's views
 * read them with obtainStyledAttributes.
 */
public final class StyleableIds {
	/**
	 * The attribute array of the lighting animation view; the three indexes after it cover repeat
	 * count, width and radius.
	 */
	public static final int[] TMEAdLightingAnimationView = R.styleable.TMEAdLightingAnimationView;
	public static final int TMEAdLightingAnimationView_light_repeat_count = R.styleable.TMEAdLightingAnimationView_light_repeat_count;
	public static final int TMEAdLightingAnimationView_light_width = R.styleable.TMEAdLightingAnimationView_light_width;
	public static final int TMEAdLightingAnimationView_light_radius = R.styleable.TMEAdLightingAnimationView_light_radius;

	/**
	 * The attribute array of the inverted text progress bar; its indexes cover text colour, text
	 * size, background, left drawable and inverted text colour.
	 */
	public static final int[] TMEAdInvertedTextProgressbar = R.styleable.TMEAdInvertedTextProgressbar;
	public static final int TMEAdInvertedTextProgressbar_uni_text_color = R.styleable.TMEAdInvertedTextProgressbar_uni_text_color;
	public static final int TMEAdInvertedTextProgressbar_uni_text_size = R.styleable.TMEAdInvertedTextProgressbar_uni_text_size;
	public static final int TMEAdInvertedTextProgressbar_uni_background_color = R.styleable.TMEAdInvertedTextProgressbar_uni_background_color;
	public static final int TMEAdInvertedTextProgressbar_uni_drawable_left = R.styleable.TMEAdInvertedTextProgressbar_uni_drawable_left;
	public static final int TMEAdInvertedTextProgressbar_inverted_text_color = R.styleable.TMEAdInvertedTextProgressbar_inverted_text_color;

	/**
	 * The attribute array of the cyclic page indicator; its indexes cover dot count, spacing,
	 * colours, four dot sizes and vertical centring.
	 */
	public static final int[] TMEAdCyclicPageIndicator = R.styleable.TMEAdCyclicPageIndicator;
	public static final int TMEAdCyclicPageIndicator_defaultDotCount = R.styleable.TMEAdCyclicPageIndicator_defaultDotCount;
	public static final int TMEAdCyclicPageIndicator_dotSpacing = R.styleable.TMEAdCyclicPageIndicator_dotSpacing;
	public static final int TMEAdCyclicPageIndicator_defaultColor = R.styleable.TMEAdCyclicPageIndicator_defaultColor;
	public static final int TMEAdCyclicPageIndicator_selectedColor = R.styleable.TMEAdCyclicPageIndicator_selectedColor;
	public static final int TMEAdCyclicPageIndicator_defaultDotSize = R.styleable.TMEAdCyclicPageIndicator_defaultDotSize;
	public static final int TMEAdCyclicPageIndicator_selectedDotSize = R.styleable.TMEAdCyclicPageIndicator_selectedDotSize;
	public static final int TMEAdCyclicPageIndicator_smallDotSize = R.styleable.TMEAdCyclicPageIndicator_smallDotSize;
	public static final int TMEAdCyclicPageIndicator_tinyDotSize = R.styleable.TMEAdCyclicPageIndicator_tinyDotSize;
	public static final int TMEAdCyclicPageIndicator_centerVertical = R.styleable.TMEAdCyclicPageIndicator_centerVertical;

	/**
	 * Only static ids, so no instances.
	 */
	private StyleableIds() {
	}
}
