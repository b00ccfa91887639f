/*
 * Replays recorded degree values to a listener on a timed schedule. start schedules one delayed
 * handler message for each entry in the shared mock JSON, and each message carries its degree in a
 * Bundle. The handler callback then passes that degree to the listener as a float. stop and
 * destroy both remove the pending messages, so entries not yet delivered are dropped.
 */
package mock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import detector.AppRuntime;
import detector.CacheCleaner;

public class MockDetector implements AppRuntime {

    public com.tencent.ams.music.widget.flipcard.callback.FlipDegreeListener listener;
    public CacheCleaner logger;

    public MockDetector(Context context, com.tencent.ams.music.widget.flipcard.callback.FlipDegreeListener listener,
            CacheCleaner logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public void start() {
        sendMockMessages();
    }

    @Override
    public void stop() {
        cancelMessages();
    }

    @Override
    public void destroy() {
        cancelMessages();
    }

    /**
     * Runs on the thread of the Looper this handler was created with; returning false lets the
     * handler's own handleMessage run too, and that does nothing here.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            double orientation = msg.getData().getDouble("degree");
            MockDetector.forwardDegree(MockDetector.this, orientation);
            return false;
        }
    });

    public static void forwardDegree(MockDetector detector, double degree) {
        detector.updateDegree(degree);
    }

    public final void updateDegree(double degree) {
        // With a null listener the degree is dropped without any error.
        if (listener != null) {
            listener.onDegreeChanged((float) degree);
        }
    }

    // Replays each recorded degree after its offset from the start.
    public final void sendMockMessages() {
        JSONObject mockJsonData = MockData.getMockJson();
        // Without mock data nothing is scheduled; start logs an error and returns.
        if (mockJsonData == null) {
            logger.e("MockDetector", "mockJsonData is null", null);
            return;
        }
        try {
            logger.i("MockDetector", "mockJsonData start:" + mockJsonData);
            // Expects {"flip":[{"degree":..,"timeFromStartMs":..},...]}; for example, degree 30
            // with timeFromStartMs 500 is delivered about 500 ms after start. A missing key or
            // wrong type throws a JSONException, which is caught below, and entries before the bad
            // one stay scheduled.
            JSONArray rotationArray = mockJsonData.getJSONArray("flip");
            for (int i = 0; i < rotationArray.length(); i++) {
                JSONObject item = rotationArray.getJSONObject(i);
                double degree = item.getDouble("degree");
                int delayTime = item.getInt("timeFromStartMs");
                Log.d("MockDetector", "degree: " + degree + " delayTime: " + delayTime);
                Message msg = new Message();
                // All messages share what 1000, which lets cancelMessages remove them together.
                msg.what = 1000;
                Bundle data = new Bundle();
                data.putDouble("degree", degree);
                msg.setData(data);
                handler.sendMessageDelayed(msg, delayTime);
            }
        } catch (Exception e) {
            logger.e("MockDetector", "mockJsonData error", e);
        }
    }

    public final void cancelMessages() {
        logger.i("MockDetector", "mockJsonData stop");
        // Removes every undelivered message with what 1000; calling start again afterwards replays
        // the whole list from its first entry.
        handler.removeMessages(1000);
    }
}
