package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import java.util.Collection;

public class SectionInfo extends BaseQukuItemList {

    private String alias;
    private String category;
    private int count2;
    private String description2;
    private boolean expanded;
    private String imageUrl4;
    private String label;
    private int position;
    private char symbol;
    private String subtitle5;
    private long timestamp3;
    private String title5;
    private int total;
    private String type4;
    private String url;

    public SectionInfo() {
        super("section");
        this.title5 = null;
        this.type4 = null;
        this.label = null;
        this.symbol = '\u0000';
        this.position = -1;
        this.count2 = 0;
        this.total = 0;
        this.imageUrl4 = null;
        this.url = null;
        this.expanded = false;
        this.description2 = null;
        this.subtitle5 = null;
        this.timestamp3 = 0;
        this.alias = null;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setTitle4(String title) {
        this.title5 = title;
    }

    public void setSubtitle4(String subtitle) {
        this.subtitle5 = subtitle;
    }

    public void setImageUrl4(String imageUrl) {
        this.imageUrl4 = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount2(int count) {
        this.count2 = count;
    }

    public void setCount(String count) {
        this.count2 = TextUtils.isEmpty(count) ? 0 : -1;
        if (this.count2 != 0) {
            try {
                this.count2 = Integer.valueOf(count).intValue();
            } catch (Exception e) {
            }
        }
    }

    public void setSymbol(String symbol) {
        this.symbol = TextUtils.isEmpty(symbol) ? '~' : symbol.charAt(0);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTimestamp(String timestamp) {
        long value = 0;
        try {
            value = Long.parseLong(timestamp);
        } catch (Exception e) {
        }
        this.timestamp3 = value;
    }

    public void setPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            this.position = -1;
            return;
        }
        int value = -1;
        try {
            value = Integer.valueOf(position).intValue();
        } catch (Exception e) {
        }
        this.position = value;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal(String total) {
        this.total = TextUtils.isEmpty(total) ? 0 : -1;
        if (this.total != 0) {
            try {
                this.total = Integer.valueOf(total).intValue();
            } catch (Exception e) {
            }
        }
    }

    public void setType3(String type3) {
        this.type4 = type3;
    }

    @Override
    public void addChildren(Collection<BaseQukuItem> children) {
        if (children != null && children.size() != 0) {
            super.addChildren(children);
        }
    }

    public String getType() {
        return this.type4;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getDescription2() {
        return this.description2;
    }

    public String getTitle4() {
        return this.title5;
    }

    public String getSubtitle4() {
        return this.subtitle5;
    }

    public String getImageUrl4() {
        return this.imageUrl4;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount2() {
        return this.count2;
    }

    public char getSymbol() {
        return this.symbol;
    }

    public String getLabel() {
        return this.label;
    }

    public String getCategory() {
        return this.category;
    }

    public long getTimestamp3() {
        return this.timestamp3;
    }

    public int getPosition() {
        return this.position;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean hasMore() {
        return (this.position < 0 || this.count2 <= 0 || this.total <= 0 || this.position + this.count2 >= this.total) ? false : true;
    }
}
