// Stand-in for libpag's PAGComposition: a sized group of layers, found by name.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    protected final List<PAGLayer> layers = new ArrayList<>();
    protected int width;
    protected int height;
    /** Duration in microseconds, as PAG counts it. */
    protected long duration;

    public PAGComposition(String name) {
        super(name);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public long duration() {
        return duration;
    }

    public int numLayers() {
        return layers.size();
    }

    public PAGLayer[] getLayersByName(String layerName) {
        List<PAGLayer> found = new ArrayList<>();
        for (PAGLayer layer : layers) {
            if (layer.layerName() != null && layer.layerName().equals(layerName)) {
                found.add(layer);
            }
        }
        return found.toArray(new PAGLayer[0]);
    }
}
