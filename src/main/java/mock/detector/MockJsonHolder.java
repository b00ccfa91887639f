/*
 * Static slot for the scroll script that MockScrollDetector reads on start; null means nothing is
 * scheduled.
 */
package mock.detector;

import org.json.JSONObject;

public class MockJsonHolder {
    public static JSONObject mockJson = null;

    public static JSONObject getMockJson() {
        return mockJson;
    }

    public static void setMockJson(JSONObject mockJson) {
        MockJsonHolder.mockJson = mockJson;
    }
}
