/*
 * Receives push messages from the Umeng SDK, reads the text from the intent's "body" extra, logs
 * it, parses it and hands the result to the shared PushHandler.
 */
package cn.zenrevik.tingshu.utils.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

import cn.zenrevik.tingshu.utils.push.parser.PushMessageParser;
import app.core.base.log.Logger;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        Logger.debug("testpush", "umeng message: " + message);
        PushHandler.getInstance().handle(PushMessageParser.parse(message));
    }
}
