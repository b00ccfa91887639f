/*
 * An item list tagged "hitbillboard" that adds one name, stored by setName2 and read back by
 * getName2.
 */
package cn.zenrevik.base.bean.quku;

public class HitBillBoardInfo extends BaseQukuItemList {

    private String name3;

    public HitBillBoardInfo() {
        super("hitbillboard");
    }

    public String getName2() {
        return this.name3;
    }

    public void setName2(String name) {
        this.name3 = name;
    }
}
