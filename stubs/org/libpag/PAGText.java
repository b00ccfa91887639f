// Stand-in for libpag's PAGText: the editable data of a text layer.
package org.libpag;

public class PAGText {
    public String text;
    public String fontFamily;
    public String fontStyle;
}
