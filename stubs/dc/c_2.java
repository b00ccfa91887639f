// Stand-in for Huawei AppGallery Connect's instance (dc.c_2): written from this project's
// callers; not the vendor's code.
package dc;

/** The AppGallery Connect config; without agconnect-services.json every key is absent. */
public final class c_2 {

    /** The config's values by path, such as "client/app_id". */
    public static final class Options {
        public String b(String path) {
            return null;
        }
    }

    private static final c_2 INSTANCE = new c_2();
    private final Options options = new Options();

    private c_2() {
    }

    public static c_2 c() {
        return INSTANCE;
    }

    public Options d() {
        return options;
    }
}
