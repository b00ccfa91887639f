package cn.zenrevik.base.bean.vipnew;

import java.io.Serializable;
import java.util.List;

/**
 * Plain serializable holder. The list fields start null and are not created here.
 */
public class MusicPayInfo implements Serializable {
    private static final long serialVersionUID = 6793157937638073170L;
    public boolean enabled;
    public long endTime;
    public List<Rec> recommendations;
    public List<Rule> rules;
    public long startTime;
    public int status;

    /**
     * One recommended song with its price.
     */
    public static class Rec implements Serializable {
        private static final long serialVersionUID = -5957092069864207663L;
        public String description;
        public double price;
        public long songId;
        public String title;
    }

    /**
     * A condition string paired with a ratio.
     */
    public static class Rule implements Serializable {
        private static final long serialVersionUID = 4812206990540052039L;
        public String condition;
        public double ratio;
    }
}
