package jalderel.view;

/**
 * Adds nothing to ViewAttr; it is the attribute bound of BaseLifecycleView.
 */
public class DefaultAttrs extends ViewAttr {
}
