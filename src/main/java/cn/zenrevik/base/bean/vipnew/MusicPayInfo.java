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
    /** An album's pay: the album, its prices and its products (each with the product to buy). */
    public long albumId;
    public List<Product> prices;
    public List<Product> products;

    /** A product to buy and its price. */
    public static class Product implements Serializable {
        private static final long serialVersionUID = 1L;
        public String productId;
        public double price;
    }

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
