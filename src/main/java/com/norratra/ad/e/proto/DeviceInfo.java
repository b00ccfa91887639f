package com.norratra.ad.e.proto;

import com.norratra.ad.o.g_2;
import com.norratra.ad.o.h_2;
import com.norratra.ad.o.j_2;
import com.norratra.ad.o.l_2;
import com.norratra.ad.o.o_2;
import com.norratra.ad.o.x;
import java.io.IOException;
import java.util.Objects;

/**
 * Fields have no presence bits. An empty string counts as unset: it is neither written nor sized,
 * and merge reports it as absent.
 */
public final class DeviceInfo extends l_2<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
    public static final DeviceInfo defaultInstance;
    public static volatile x<DeviceInfo> parser;
    public String id_ = "";
    public String type_ = "";
    public String value_ = "";

    public static void setId(DeviceInfo deviceInfo, String str) {
        // A null value throws NullPointerException before anything changes. An empty string is the
        // value that keeps a field out of the output.
        Objects.requireNonNull(str);
        deviceInfo.id_ = str;
    }

    public static DeviceInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static void setValue(DeviceInfo deviceInfo, String str) {
        Objects.requireNonNull(str);
        deviceInfo.value_ = str;
    }

    // Generated-message operations, selected by the ordinal of the requested method
    @Override
    public final Object a(l_2.i_2 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the non-empty fields of another instance
                l_2.j_2 visitor = (l_2.j_2) arg0;
                DeviceInfo deviceInfo = (DeviceInfo) arg1;
                // Non-emptiness stands in for presence on both sides, so an empty id_ in
                // deviceInfo is treated as not set.
                this.id_ = visitor.a(!this.id_.isEmpty(), this.id_, !deviceInfo.id_.isEmpty(), deviceInfo.id_);
                this.type_ = visitor.a(!this.type_.isEmpty(), this.type_, !deviceInfo.type_.isEmpty(), deviceInfo.type_);
                this.value_ = visitor.a(!this.value_.isEmpty(), this.value_, !deviceInfo.value_.isEmpty(), deviceInfo.value_);
                return this;
            }
            case 2: {
                // parse fields from the input stream
                g_2 input = (g_2) arg0;
                j_2 extensionRegistry = (j_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2, for example
                        // (3 << 3) | 2 = 26. Tag 0 ends the loop.
                        int tag = input.n();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.id_ = input.m();
                        } else if (tag == 18) {
                            this.type_ = input.m();
                        } else if (tag == 26) {
                            this.value_ = input.m();
                        } else if (!input.f(tag)) {
                            done = true;
                        }
                    } catch (o_2 e) {
                        // Both failure kinds surface as RuntimeException, and an IOException is
                        // wrapped in o_2 first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new o_2(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new DeviceInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // This is double-checked locking on the volatile field, so only one parser is
                // built and other threads see it fully constructed.
                if (parser == null) {
                    synchronized (DeviceInfo.class) {
                        if (parser == null) {
                            parser = new l_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    public static x<DeviceInfo> parser() {
        return defaultInstance.s();
    }

    @Override
    public void a(h_2 output) throws IOException {
        // Output follows field-number order, and empty strings are skipped.
        if (!this.id_.isEmpty()) {
            output.a(1, this.id_);
        }
        if (!this.type_.isEmpty()) {
            output.a(2, this.type_);
        }
        if (!this.value_.isEmpty()) {
            output.a(3, this.value_);
        }
    }

    @Override
    public int f() {
        // A value of -1 means the size is not computed yet. Once cached, it is returned unchanged
        // on later calls.
        int memoized = this.d;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if (!this.id_.isEmpty()) {
            size = 0 + h_2.b(1, this.id_);
        }
        if (!this.type_.isEmpty()) {
            size += h_2.b(2, this.type_);
        }
        if (!this.value_.isEmpty()) {
            size += h_2.b(3, this.value_);
        }
        this.d = size;
        return size;
    }

    static {
        // Builder() starts from this shared instance, which case 0 also returns.
        DeviceInfo deviceInfo = new DeviceInfo();
        defaultInstance = deviceInfo;
        deviceInfo.y();
    }

    public static final class Builder extends l_2.a_2<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
        public Builder() {
            super(DeviceInfo.getDefaultInstance());
        }

        public Builder setType(String str) {
            // z() is called before every change to this.c.
            z();
            DeviceInfo.setType(this.c, str);
            return this;
        }

        public Builder setId(String str) {
            z();
            DeviceInfo.setId(this.c, str);
            return this;
        }

        public Builder setValue(String str) {
            z();
            DeviceInfo.setValue(this.c, str);
            return this;
        }
    }

    public static void setType(DeviceInfo deviceInfo, String str) {
        Objects.requireNonNull(str);
        deviceInfo.type_ = str;
    }
}
