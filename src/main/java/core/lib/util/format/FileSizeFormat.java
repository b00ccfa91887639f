package core.lib.util.format;

import java.util.Locale;

/** A size in bytes as the lists show it: "512B", "3.5K", "12.3M", "1.2G". */
public final class FileSizeFormat {

    private FileSizeFormat() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
