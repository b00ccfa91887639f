package cn.zenrevik.ui.widget.indicator.base;

/** The mark under an indicator's selected tab. */
public interface IndicatorView {
}
