package framework.core.feature.card.unlock.model;

/** A China Telecom card whose unlock {@code IUnlockCTCardObserver.onCTCardUnlocked} reports. */
public class CardInfo {
}
