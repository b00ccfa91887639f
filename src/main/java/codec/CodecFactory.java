/*
 * Creates a new Codec instance, either from a numeric codec id or by a direct zip or gzip request.
 */
package codec;

public class CodecFactory {
    public static Codec createZip() {
        return new ZipCodec();
    }
    
    public static Codec createGzip()
    {
        return new GzipCodec();
    }
    
    public static Codec create(int codecId){
        Codec codec = null;
        // 1: zip, 2: gzip
        switch (codecId) {
        case 1:
            codec = CodecFactory.createZip();
            break;
        case 2:
            codec = CodecFactory.createGzip();
            break;
        // Any other id, such as 0 or 3, leaves codec null, so callers must check the result before
        // using it.
        default:
            break;
        }
        return codec;
    }
}
