package jalderel.view;

import com.tencent.kuikly.core.base.Attr;

/**
 * Adds nothing to Attr (the core's, which ViewAttr stood for); it is the attribute bound of BaseLifecycleView.
 */
public class DefaultAttrs extends Attr {
}
