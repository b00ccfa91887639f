/*
 * Observer contract for a card unlock: success passes the unlocked CardInfo, failure passes
 * FAIL_TYPE_REQUEST or FAIL_TYPE_REJECTED.
 */
package cn.zenrevik.core.observers;

import framework.core.feature.card.unlock.model.CardInfo;
import framework.core.message.observer.DanmakuObserver;

public interface IUnlockCTCardObserver extends DanmakuObserver {
    int FAIL_TYPE_REQUEST = 0;
    int FAIL_TYPE_REJECTED = 1;

    void onCTCardUnlocked(CardInfo card);

    void onUnlockFailed(@UNLOCK_FAIL_TYPE int failType);

    public @interface UNLOCK_FAIL_TYPE {
    }
}
