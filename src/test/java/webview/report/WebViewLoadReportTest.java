/*
 * Checks WebViewLoadReport, which collects timestamps of a web page's load steps, from the click
 * through fragment and web view creation to page start and finish. It builds a JSON report of the
 * step durations. The h5_bundle flag comes from matching the page URL against the
 * UrlWhiteListManager prefixes. The after-test hook clears those prefixes because the manager is a
 * shared instance.
 */
package webview.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.webview.common.pool.WebViewInstanceReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import whitelist.UrlWhiteListManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewLoadReportTest {

    @After
    public void clearWhiteList() {
        // The manager is a single shared instance, so a prefix added by one test would otherwise
        // leak into the next.
        UrlWhiteListManager.getInstance().urlPrefixes.clear();
    }

    @Test
    public void buildsTheStepDurationsOnceWithTheBundleFlag() throws Exception {
        UrlWhiteListManager.getInstance().urlPrefixes.add("https://h5.example.com/bundle/");
        WebViewLoadReport report = new WebViewLoadReport();
        Bundle extras = new Bundle();
        extras.putLong("web_view_opt_click_time", 1000L);
        // The click time is read from the extras under web_view_opt_click_time, giving the 1000 ms
        // starting point.
        report.readClickTime(extras);
        report.setFragmentCreateTime(1100L);
        report.setFragmentViewCreateTime(1150L);
        report.setWebViewStartCreateTime(1200L);
        report.setWebViewCreateTime(1300L);
        report.setWebViewStartLoadUrlTime(1350L);
        report.setWebViewOnPageStartTime(1500L);
        report.setWebViewOnPageFinishTime(1800L);
        report.setInstanceReport(new WebViewInstanceReport("x5"));
        report.setH5BundleFromUrl("https://h5.example.com/bundle/index.html?id=3#top");

        JSONObject json = new JSONObject(report.buildReportJson());
        assertEquals(0, json.getInt("code"));
        JSONObject data = new JSONObject(json.getString("data"));
        // 800 is finish minus click (1800 - 1000); 100 is fragment creation minus click (1100 -
        // 1000); 300 is finish minus page start (1800 - 1500).
        assertEquals("800", data.getString("total_web_load_time"));
        assertEquals("100", data.getString("fragment_create_time"));
        assertEquals("300", data.getString("web_view_on_page_finish_time"));
        // The URL starts with the listed prefix, so the query and fragment after it do not stop
        // the match.
        assertEquals("true", data.getString("h5_bundle"));
        assertEquals("x5", data.getString("web_view_type"));
        assertTrue(report.isJsonBuilt());
        // built once: later calls answer -100
        assertEquals(-100, new JSONObject(report.buildReportJson()).getInt("code"));
    }

    @Test
    public void pagesOutsideTheWhiteListAreNoBundle() throws Exception {
        UrlWhiteListManager.getInstance().urlPrefixes.add("https://h5.example.com/bundle/");
        WebViewLoadReport report = new WebViewLoadReport();
        report.setInstanceReport(new WebViewInstanceReport("system"));
        // the prefix only in the query does not count
        report.setH5BundleFromUrl("https://other.example.com/page?from=https://h5.example.com/bundle/");
        JSONObject data = new JSONObject(new JSONObject(report.buildReportJson()).getString("data"));
        // The URL starts with other.example.com, so no prefix matches it.
        assertEquals("false", data.getString("h5_bundle"));
        // An empty URL matches no prefix.
        assertFalse(UrlWhiteListManager.getInstance().isMatched(""));
    }
}
