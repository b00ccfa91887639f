package view.host;

/**
 * Marks the views that the design inspector lays over the page; they are left out when the
 * inspector looks for the page's own views.
 */
public interface OverlayView {
}
