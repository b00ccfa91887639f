package markers;

/**
 * Marks the runtime exceptions that the design system throws itself.
 */
public interface RuntimeMarker {
}
