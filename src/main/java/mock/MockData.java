/*
 * Holds one static JSON object that MockDetector reads when it starts; it stays null until
 * setMockJson is called.
 */
package mock;

import org.json.JSONObject;

public class MockData {

    public static JSONObject mockJson;

    public static JSONObject getMockJson() {
        return mockJson;
    }

    public static void setMockJson(JSONObject json) {
        mockJson = json;
    }
}
