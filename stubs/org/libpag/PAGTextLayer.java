// Stand-in for libpag's PAGTextLayer: a text layer with its text and font.
package org.libpag;

public class PAGTextLayer extends PAGLayer {
    private String text = "";
    private PAGFont font = new PAGFont("", "Regular");

    public PAGTextLayer(String name) {
        super(name);
    }

    public String text() {
        return text;
    }

    public void setText(String value) {
        text = value == null ? "" : value;
    }

    public PAGFont font() {
        return font;
    }

    public void setFont(PAGFont value) {
        if (value != null) {
            font = value;
        }
    }
}
