package media.avi;

/**
 * A parsed box (chunk) of an AVI file, known by its fourCC type.
 */
public interface AviBox {

    /** The chunk's fourCC as a little-endian int. */
    int getType();
}
