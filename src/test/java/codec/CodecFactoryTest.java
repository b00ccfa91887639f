/*
 * Checks CodecFactory. Ids 1 and 2 each give a codec whose decode undoes its encode, id 3 gives
 * null, and the gzip codec throws when handed bytes it did not encode.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CodecFactoryTest {
    /**
     * The text repeats and mixes Chinese with ASCII, so the round trip covers multibyte UTF-8 and
     * repeated content.
     */
    private static final byte[] TEXT = "听书 codec round trip, 听书 codec round trip".getBytes(StandardCharsets.UTF_8);

    @Test
    public void zipAndGzipReadBackWhatTheyWrite() throws Exception {
        for (int id : new int[] {1, 2}) {
            Codec codec = CodecFactory.create(id);
            assertArrayEquals(TEXT, codec.decode(codec.encode(TEXT)));
        }
    }

    @Test
    public void unknownIdGivesNoCodec() {
        assertNull(CodecFactory.create(3));
    }

    @Test
    public void gzipRefusesInputThatIsNotGzip() {
        assertThrows(Exception.class, () -> CodecFactory.createGzip().decode(TEXT));
    }
}
