/*
 * Formats a badge number as text; DEFAULT delegates to BadgeText.formatCount, which may return
 * null.
 */
package app.badge;

import androidx.annotation.Nullable;

/**
 * 格式化Badge的文本显示
 */
public interface BadgeTextFormatter {
    BadgeTextFormatter DEFAULT = BadgeText::formatCount;
    /**
     * 根据number返回文本的内容
     */
    @Nullable
    String format(int number);
}
