// Stand-in for libpag's PAGImageLayer: an image layer whose image can be replaced (null restores
// the file's own image).
package org.libpag;

public class PAGImageLayer extends PAGLayer {
    private PAGImage image;

    public PAGImageLayer(String name) {
        super(name);
    }

    public void replaceImage(PAGImage replacement) {
        image = replacement;
    }

    public PAGImage image() {
        return image;
    }
}
