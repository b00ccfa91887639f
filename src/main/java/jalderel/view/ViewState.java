package jalderel.view;

/**
 * The render state of a component's view, as its host reports it.
 */
public interface ViewState {
}
