// Stand-in for TARS' attribute map (the JCE "UniAttribute" of the outside TARS/JCE SDK), as this
// project imports it from package codec: written from this project's callers; not the vendor's code.
package codec;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of named values carried as JCE bytes: each name holds its value's class name and the
 * value encoded at tag 0, so {@link #get} can rebuild it. {@link #encode} writes the whole map at
 * tag 0; {@link #decode} reads such bytes back. Values: String, boolean, short, int, long, byte[]
 * and JCE structs.
 */
public class ConfigParser {

    protected HashMap<String, HashMap<String, byte[]>> values = new HashMap<>();
    protected String encodeName = "UTF-8";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not is null");
        }
        if (value == null) {
            throw new IllegalArgumentException("put value can not is null");
        }
        Writer out = new Writer(encodeName);
        if (value instanceof String) {
            out.write((String) value, 0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value, 0);
        } else if (value instanceof Short) {
            out.write((Short) value, 0);
        } else if (value instanceof Integer) {
            out.write((Integer) value, 0);
        } else if (value instanceof Long) {
            out.write((Long) value, 0);
        } else if (value instanceof byte[]) {
            out.write((byte[]) value, 0);
        } else if (value instanceof JceStruct) {
            out.write((JceStruct) value, 0);
        } else {
            throw new IllegalArgumentException("can not put value of " + value.getClass());
        }
        HashMap<String, byte[]> typed = new HashMap<>(1);
        typed.put(value.getClass().getName(), out.bytes());
        values.put(name, typed);
    }

    /** The value put under name, rebuilt from its bytes; null when the name is absent. */
    public Object get(String name) {
        HashMap<String, byte[]> typed = values.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> entry = typed.entrySet().iterator().next();
        String type = entry.getKey();
        JceInputStream in = new JceInputStream(entry.getValue());
        in.setEncoding(encodeName);
        switch (type) {
            case "java.lang.String":
                return in.readString(0, true);
            case "java.lang.Boolean":
                return in.read(false, 0, true);
            case "java.lang.Short":
                return in.read((short) 0, 0, true);
            case "java.lang.Integer":
                return in.read(0, 0, true);
            case "java.lang.Long":
                return in.read(0L, 0, true);
            case "[B":
                return in.read(new byte[0], 0, true);
            default:
                try {
                    JceStruct prototype = (JceStruct) Class.forName(type).getDeclaredConstructor().newInstance();
                    return in.read(prototype, 0, true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can not decode value of " + type, e);
                }
        }
    }

    public boolean containsKey(String name) {
        return values.containsKey(name);
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    public byte[] encode() {
        Writer out = new Writer(encodeName);
        out.write(values, 0);
        return out.bytes();
    }

    public void decode(byte[] buffer) {
        JceInputStream in = new JceInputStream(buffer);
        in.setEncoding(encodeName);
        HashMap<String, HashMap<String, byte[]>> prototype = new HashMap<>();
        HashMap<String, byte[]> inner = new HashMap<>();
        inner.put("", new byte[0]);
        prototype.put("", inner);
        @SuppressWarnings("unchecked")
        HashMap<String, HashMap<String, byte[]>> read =
                (HashMap<String, HashMap<String, byte[]>>) in.read((Object) prototype, 0, false);
        values = read == null ? new HashMap<>() : read;
    }

    private static final class Writer extends JceOutputStream {
        Writer(String charset) {
            setCharset(charset);
        }

        byte[] bytes() {
            return toBytes();
        }
    }
}
