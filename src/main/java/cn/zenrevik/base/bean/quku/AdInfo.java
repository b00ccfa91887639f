/*
 * An AppInfo typed as AD that adds an integer position, which defaults to 0.
 */
package cn.zenrevik.base.bean.quku;

public class AdInfo extends AppInfo {

    private  int position;
    public  AdInfo(){
        super(AD);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
