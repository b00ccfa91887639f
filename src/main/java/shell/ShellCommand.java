package shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Runs one shell command and gives its output.
 */
public final class ShellCommand {

    private ShellCommand() {
    }

    /**
     * The command's standard output, trimmed; null when it cannot run, fails or takes longer than
     * timeoutMs (it is then stopped).
     */
    public static String execute(String command, long timeoutMs) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Thread drain = new Thread(() -> {
                try (BufferedReader r = reader) {
                    String line;
                    while ((line = r.readLine()) != null) {
                        out.append(line).append('\n');
                    }
                } catch (IOException ignored) {
                }
            });
            drain.start();
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS) || process.exitValue() != 0) {
                return null;
            }
            drain.join();
            return out.toString().trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
