package cn.zenrevik.tingshu.ui.cmgame;

import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The landmarks of the server's answer: {@code {"landmarks": [{"time": seconds, "received": bool}, ...]}}, by time. */
public final class LandmarkParser {
    private LandmarkParser() {
    }

    /** The landmarks, earliest first; null when the answer is not of that form. */
    public static List<Landmark> parse(String response) {
        try {
            JSONArray array = new JSONObject(response).getJSONArray("landmarks");
            List<Landmark> landmarks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                landmarks.add(new Landmark(item.getInt("time"), item.optBoolean("received")));
            }
            Collections.sort(landmarks, new Comparator<Landmark>() {
                @Override
                public int compare(Landmark a, Landmark b) {
                    return Integer.compare(a.getCondition().getTime(), b.getCondition().getTime());
                }
            });
            return landmarks;
        } catch (Exception e) {
            return null;
        }
    }
}
