// Stand-in for libpag's PAGLayer (the PAG animation renderer, not served by Maven Central): a named
// layer of a composition with its visibility.
package org.libpag;

public class PAGLayer {
    private final String name;
    private boolean visible = true;

    public PAGLayer(String name) {
        this.name = name;
    }

    public String layerName() {
        return name;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }
}
