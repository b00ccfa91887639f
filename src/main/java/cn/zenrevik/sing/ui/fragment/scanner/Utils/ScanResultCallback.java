package cn.zenrevik.sing.ui.fragment.scanner.Utils;

import com.google.zxing.Result;

/** Hears how the decoding of a picked picture ends. */
public interface ScanResultCallback {
    void onScanResult(Result result);

    void onFail();
}
