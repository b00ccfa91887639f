/*
 * Groups the constants the ad code shares: placement keys, numeric type and id codes, timing
 * values, creative sizes and ad id strings, plus a normalize helper for ad keys. Nothing here
 * holds state.
 */
package cn.zenrevik.mod.mobilead.longaudio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

  /**
   * Placement keys come in two forms, small int codes and string names, and nothing here links an
   * int to a string.
   */
  public static final class AdLocate {
    public static final int AD_TYPE_1 = 1;
    public static final int AD_TYPE_2 = 2;
    public static final int AD_TYPE_3 = 3;
    public static final int AD_TYPE_4 = 4;

    public final static String HOME = "AD_LOCATE_HOME";
    public final static String SP = "AD_LOCATE_SP";
    public final static String SP_HOT = "AD_LOCATE_SP_HOT";
    public final static String PLAY_PAGE_BG = "AD_LOCATE_PLAY_PAGE_BG";
    public final static String PLAY_PAGE_PLAY = "AD_LOCATE_PLAY_PAGE_PLAY";
    public final static String WEEX_BANNER = "AD_LOCATE_WEEX_BANNER";
    public final static String WEEX_DIALOG_BANNER = "AD_LOCATE_WEEX_DIALOG_BANNER";
  }

  /**
   * It has no members, and class retention keeps it in the class file but leaves it invisible to
   * reflection at runtime.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface AdType {

  }

  public interface PaddingMode {
    int PADDING_0 = 0;
    int PADDING_1 = 1;
    int PADDING_2 = 2;
  }

  public interface DisplayType {
    int SHOW = 1;
    int HIDE = 0;
  }

  /**
   * Times are in milliseconds: a 150 ms delay and 5 second timeouts for requests and loads.
   */
  public static final int DEFAULT_DELAY_MS = 150;
  public static final int REQUEST_TIMEOUT_MS = 5 * 1000;
  public static final int LOAD_TIMEOUT_MS = 5 * 1000;

  /**
   * These codes are digit strings, so they compare with equals and not as numbers.
   */
  public static final String SOURCE_TYPE_1 = "1";
  public static final String SOURCE_TYPE_2 = "2";
  public static final String SOURCE_TYPE_3 = "3";
  public static final String SOURCE_TYPE_4 = "4";
  public static final String SOURCE_TYPE_5 = "5";

  public static final String POSITION_TYPE_1 = "1";
  public static final String POSITION_TYPE_2 = "2";
  public static final String POSITION_TYPE_3 = "3";
  public static final String POSITION_TYPE_4 = "4";

  public static final String AD_APP_ID = "YOUR_AD_APP_ID";
  public static final String AD_POS_ID_1 = "YOUR_AD_POS_ID_1";
  public static final String AD_POS_ID_2 = "YOUR_AD_POS_ID_2";
  public static final String AD_POS_ID_3 = "YOUR_AD_POS_ID_3";
  public static final String AD_POS_ID_4 = "YOUR_AD_POS_ID_4";
  public static final String AD_POS_ID_5 = "YOUR_AD_POS_ID_5";
  public static final String AD_POS_ID_6 = "YOUR_AD_POS_ID_6";

  // adId
  public static final int AD_ID_SPLASH = 1;
  public static final int AD_ID_DIALOG = 2;
  public static final int AD_ID_NATIVE_BANNER = 3;
  public static final int AD_ID_VIDEO = 4;
  public static final int AD_ID_NATIVE_SPLASH = 5;
  public static final int AD_ID_INTERSTITIAL = 6;
  public static final int AD_ID_SPLASH_ALT = 7;
  public static final int AD_ID_VIDEO_ALT = 8;

  /**
   * Shake type values are not consecutive: they are 0, 3 and 4.
   */
  public static final int SHAKE_TYPE_0 = 0;
  public static final int SHAKE_TYPE_3 = 3;
  public static final int SHAKE_TYPE_4 = 4;

  public static final int BANNER_SIZE_SMALL = 1;
  public static final int BANNER_SIZE_LARGE = 2;
  /**
   * The dialog pair is 16:9 landscape, while the splash and interstitial pairs are 9:16 portrait.
   * Video and banner give only a width.
   */
  public static final int DIALOG_AD_WIDTH = 1280; // width
  public static final int DIALOG_AD_HEIGHT = 720; // height
  public static final int SPLASH_AD_WIDTH = 720; // width
  public static final int SPLASH_AD_HEIGHT = 1280;// height
  public static final int VIDEO_AD_WIDTH = 1000; // width
  public static final int BANNER_AD_WIDTH = 560; // width
  public static final int INTERSTITIAL_AD_WIDTH = 1080; // width
  public static final int INTERSTITIAL_AD_HEIGHT = 1920; // height

  public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
  public static final String DIALOG_POS_ID = "YOUR_DIALOG_POS_ID";
  public static final String NATIVE_SPLASH_POS_ID = "YOUR_NATIVE_SPLASH_POS_ID";
  public static final String VIDEO_POS_ID = "YOUR_VIDEO_POS_ID";
  public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
  public static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";

  public static final String EXTRA_POS_ID = "YOUR_EXTRA_POS_ID";

  public static final String BASE_POS_ID = "YOUR_BASE_POS_ID";


  public static final String SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";
  /**
   * These two constants hold equal strings, so code that compares them cannot tell an interstitial
   * id from a banner id.
   */
  public static final String INTERSTITIAL_CODE_ID = "YOUR_SHARED_CODE_ID";
  public static final String BANNER_CODE_ID = "YOUR_SHARED_CODE_ID";
  public static final String VIDEO_CODE_ID = "YOUR_VIDEO_CODE_ID";
  public static final String FLOAT_LAYER_CODE_ID = "YOUR_FLOAT_LAYER_CODE_ID";
  public static final String SKIN_CODE_ID = "YOUR_SKIN_CODE_ID";

  /**
   * A switch on a String calls hashCode, so a null key throws NullPointerException. The one listed
   * case returns text equal to the key, and every other key comes back as given.
   */
  public static String normalize(String key) {
    switch (key) {
      case "YOUR_NORMALIZED_POS_ID":
        return "YOUR_NORMALIZED_POS_ID";
      default:
        return key;
    }
  }
}
