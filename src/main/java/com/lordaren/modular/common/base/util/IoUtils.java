package com.lordaren.modular.common.base.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/** Writing text lines to a stream. */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Writes each line as UTF-8 text followed by lineEnding (the system's line separator when
     * null); a null line is written as an empty one. The stream stays open.
     */
    public static void writeLines(Collection<?> lines, String lineEnding, OutputStream out) throws IOException {
        if (lines == null) {
            return;
        }
        byte[] ending = (lineEnding == null ? System.lineSeparator() : lineEnding).getBytes(StandardCharsets.UTF_8);
        for (Object line : lines) {
            if (line != null) {
                out.write(line.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write(ending);
        }
    }
}
