/*
 * Feeds WebConfigParse.parserWx UTF-8 JSON bytes and checks that jsVersion and path are copied
 * into the returned bean only when resCode is 0. A nonzero code, or text that is not JSON, still
 * returns a bean whose fields stay null.
 */
package cn.zenrevik.mod.weex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenrevik.mod.weex.bean.WxConfigTotalBean;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebConfigParseTest {

    private static WxConfigTotalBean parse(String text) {
        return WebConfigParse.parserWx(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void onlyAnAnswerWithCodeZeroFillsTheConfig() {
        WxConfigTotalBean ok = parse("{\"resCode\":0,\"data\":{\"jsVersion\":\"12\",\"path\":\"http://h/x.zip\"}}");
        assertEquals("12", ok.getJsVersion());
        assertEquals("http://h/x.zip", ok.getPath());

        WxConfigTotalBean refused = parse("{\"resCode\":3,\"data\":{\"jsVersion\":\"12\",\"path\":\"p\"}}");
        assertNull(refused.getJsVersion());
        assertNull(refused.getPath());

        // Unparsable input yields an empty bean rather than an exception or null.
        WxConfigTotalBean broken = parse("not json");
        assertNull(broken.getJsVersion());
    }
}
