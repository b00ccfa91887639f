package cn.zenrevik.ui.weex.component;

import static org.junit.Assert.assertEquals;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.base.utils.DisplayUtils;

/** The weex page's banner component: its data and its view both there, it sizes the view and asks for the banner. */
@RunWith(RobolectricTestRunner.class)
public class WXBannerAdTest {

    @Test
    public void theBannerShowsOnceItsDataAndViewAreThereAtThePagesWidthOnA750Grid() {
        DisplayUtils.init(RuntimeEnvironment.getApplication());
        WXBannerAd banner = new WXBannerAd(new WXSDKInstance(RuntimeEnvironment.getApplication()), null, 0, null);
        banner.setBannerAd("{\"adType\":\"1\",\"navId\":\"7\",\"index\":\"2\",\"from\":\"channel\",\"width\":375}");
        banner.createViewImpl();
        assertEquals(DisplayUtils.screenWidth / 2, banner.getHostView().getLayoutParams().width);
    }
}
