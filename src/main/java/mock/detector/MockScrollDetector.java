/*
 * Replays a scripted sequence of degree values instead of live input. c() reads the JSON from
 * MockJsonHolder and schedules one delayed message per entry of its scroll array, and f() cancels
 * those still pending. When each message is delivered, its degree is handed to the inherited
 * a(double). Delays are measured from the moment c() ran.
 */
package mock.detector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockScrollDetector extends com.tencent.ams.music.widget.a_2 {

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the detector must be
     * built on a Looper thread, and a() runs on that thread.
     */
    public final Handler mockHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Bundle.getDouble returns 0.0 when the key is absent.
            double degree = bundle.getDouble("degree");
            a(degree);
            return false;
        }
    });

    public MockScrollDetector(Context context, a_3 callback) {
        super(context, callback);
    }

    @Override
    public void f() {
        stopMockScroll();
    }

    @Override
    public void c() {
        startMockScroll();
    }

    public final void startMockScroll() {
        JSONObject mockJsonData = MockJsonHolder.getMockJson();

        if (mockJsonData == null) {
            Log.e("MockDetector", "mockJsonData is null");
            return;
        }
        try {
            Log.i("MockDetector", "mockJsonData start:" + mockJsonData);
            JSONArray mockJsonArray = mockJsonData.getJSONArray("scroll");
            for (int i = 0; i < mockJsonArray.length(); i++) {
                JSONObject jsonObject = mockJsonArray.getJSONObject(i);
                double degree = jsonObject.getDouble("degree");
                int delayTime = jsonObject.getInt("timeFromStartMs");
                Log.d("MockDetector", "degree: " + degree + " delayTime: " + delayTime);
                Message message = new Message();
                // This what code is the key stopMockScroll uses to remove these messages.
                message.what = 0x3E8; // 1000
                Bundle bundle = new Bundle();
                bundle.putDouble("degree", degree);
                message.setData(bundle);
                // Every delay counts from this call, not from the previous entry: entries at 0 and
                // 500 ms deliver their degrees at once and half a second later.
                mockHandler.sendMessageDelayed(message, delayTime);
            }
        } catch (Exception e) {
            // A malformed entry ends the loop, but messages already scheduled for earlier entries
            // stay queued.
            Log.e("MockDetector", "mockJsonData error", e);
        }

    }

    public final void stopMockScroll() {
        Log.i("MockDetector", "mockJsonData stop");
        // Only pending messages are removed. Two starts without a stop queue each entry twice, and
        // one stop clears both.
        mockHandler.removeMessages(0x3E8);
    }
}
