/*
 * An item list tagged "ringpl" that holds child entries and a constant default code.
 */
package cn.zenrevik.base.bean.quku;

public class RingPLInfo extends BaseQukuItemList {

    public static final String DEFAULT_CODE = "98";

    public RingPLInfo() {
        super("ringpl");
    }
}
