package shell;

import java.io.BufferedReader;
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
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS) || process.exitValue() != 0) {
                return null;
            }
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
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
