/*
 * Shows the privacy layout as the activity content with no transition animation, unless SwordProxy
 * takes over onCreate.
 */
package cn.zenrevik.tingshu.lite.privacy;

import android.os.Bundle;

import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.component.framework.ui.BaseActivity;

import org.jetbrains.annotations.Nullable;

public final class PrivacyActivity extends BaseActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    final byte[] data = SwordSwitches.switches1;
    // When the proxy reports support, the method returns before super.onCreate and setContentView
    // run.
    if (data != null && (data[1] >> 1 & 1) > 0
            && SwordProxy.proxyOneArg(savedInstanceState, this, 10).isSupported) {
        return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_privacy_fragment);
    try {
        // Passing 0 for both animations suppresses the transition; any Throwable is only printed.
        overridePendingTransition(0, 0);
    } catch (Throwable e) {
        e.printStackTrace();
    }

  }
}
