package stats;

import java.util.HashMap;
import java.util.Map;

/** One statistics record: values by field number (0 is the command name). */
public class StatsReport {
    private final HashMap<Integer, Object> fields = new HashMap<>();

    public StatsReport put(int field, Object value) {
        fields.put(field, value);
        return this;
    }

    public Map<Integer, Object> getFields() {
        return fields;
    }
}
