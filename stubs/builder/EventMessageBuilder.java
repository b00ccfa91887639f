// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge's event message builder (builder.EventMessageBuilder): an event's payload values.
package builder;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class EventMessageBuilder {
    private ValueSet values;

    public static EventMessageBuilder create() {
        return new EventMessageBuilder();
    }

    public EventMessageBuilder setValues(ValueSet values) {
        this.values = values;
        return this;
    }

    public ValueSet build() {
        return values;
    }
}
