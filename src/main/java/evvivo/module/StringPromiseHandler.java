package evvivo.module;

import com.tencent.mtt.hippy.modules.Promise;

/**
 * 接收两个字符串参数并通过 Promise 回调结果的接口
 */
public interface StringPromiseHandler {
    /**
     * @param promise 异步回调
     */
    void handle(String operation, String param, Promise promise);
}
