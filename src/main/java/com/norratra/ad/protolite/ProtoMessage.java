/*
 * Serializes the messages by reflection. writeTo walks fieldNames in order, reads each named field
 * through field() and get(), and writes it under tag number position + 1; mergeFrom maps each tag
 * number back to its name and sets the field from readValue. A nested message travels as
 * length-delimited bytes and is read by pushing a limit and recursing into mergeFrom. Copies come
 * from Object.clone, which is shallow, so a copy shares its lists with the original until a frozen
 * list is swapped for mutableCopy.
 */
package com.norratra.ad.protolite;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.WireFormat;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;

/**
 * The base of the SDK's own request/response messages (sdk.proto): a message names its fields in
 * wire order (fieldNames(), field number = position + 1) and is written and read in the protobuf
 * wire format. Scalars at their default (0, "", false) and null messages are not written; a
 * repeated field writes one entry per element. A built message is frozen: its repeated fields
 * refuse changes, and its builder copies it before the next change.
 */
public abstract class ProtoMessage<M extends ProtoMessage<M, B>, B extends ProtoMessage.Builder<M, B>>
        implements Cloneable {

    /** The message's field names in wire order. */
    protected abstract String[] fieldNames();

    /** A mutable copy of a repeated field, to add to. */
    @SuppressWarnings("unchecked")
    public static <E> AbstractProtoList<E> mutableCopy(AbstractProtoList<E> list) {
        // Leaves room to grow: a list of 3 gets capacity 6. mutableCopyWithCapacity never goes
        // below size(), so an empty list gets 0.
        return (AbstractProtoList<E>) list.mutableCopyWithCapacity(list.size() * 2);
    }

    /** An empty, frozen repeated field. */
    public static <E> AbstractProtoList<E> emptyList() {
        // Frozen from the start, so mergeFrom swaps it for a mutable copy before adding the first
        // element.
        AbstractProtoList<E> list = AbstractProtoList.copyOf(Collections.<E>emptyList());
        list.makeImmutable();
        return list;
    }

    /**
     * Only this message's own repeated fields are frozen here; fields holding nested messages are
     * left as they are.
     */
    public void makeImmutable() {
        for (String name : fieldNames()) {
            Object value = get(name);
            if (value instanceof AbstractProtoList) {
                ((AbstractProtoList<?>) value).makeImmutable();
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected M copy() {
        try {
            // A shallow copy: the copy shares the original's lists and nested messages, which is
            // why a shared list must be frozen and swapped before any change.
            return (M) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches the declared fields up the class chain, so a field declared in a superclass is
     * found, and makes private fields readable. A name in fieldNames with no matching field throws
     * here at the first write or read.
     */
    private Field field(String name) {
        Class<?> type = getClass();
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new IllegalStateException("no field " + name + " in " + getClass().getName());
    }

    private Object get(String name) {
        try {
            return field(name).get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writeTo(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        CodedOutputStream output = CodedOutputStream.newInstance(outputStream);
        writeTo(output);
        output.flush();
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        String[] names = fieldNames();
        for (int i = 0; i < names.length; i++) {
            Object value = get(names[i]);
            // A repeated field writes each element with repeated true, so zeros and empty strings
            // inside it are kept, while an empty list writes nothing. For example, [0, 5] in the
            // third field gives two int32 entries numbered 3, but a scalar 0 is skipped.
            if (value instanceof Iterable) {
                for (Object element : (Iterable<?>) value) {
                    writeValue(output, i + 1, element, true);
                }
            } else {
                writeValue(output, i + 1, value, false);
            }
        }
    }

    private static void writeValue(CodedOutputStream output, int number, Object value, boolean repeated)
            throws IOException {
        if (value == null) {
            return;
        }
        if (value instanceof Integer) {
            if (repeated || (Integer) value != 0) output.writeInt32(number, (Integer) value);
        } else if (value instanceof Long) {
            if (repeated || (Long) value != 0L) output.writeInt64(number, (Long) value);
        } else if (value instanceof Float) {
            if (repeated || (Float) value != 0f) output.writeFloat(number, (Float) value);
        } else if (value instanceof Double) {
            if (repeated || (Double) value != 0.0) output.writeDouble(number, (Double) value);
        } else if (value instanceof Boolean) {
            if (repeated || (Boolean) value) output.writeBool(number, (Boolean) value);
        } else if (value instanceof String) {
            if (repeated || !((String) value).isEmpty()) output.writeString(number, (String) value);
        } else if (value instanceof ProtoMessage) {
            // Written as the nested message's bytes behind a length prefix: the same wire form
            // that writeMessage gives a MessageLite, and the form readValue reads back with
            // pushLimit.
            output.writeByteArray(number, ((ProtoMessage<?, ?>) value).toByteArray());
        } else if (value instanceof MessageLite) {
            output.writeMessage(number, (MessageLite) value);
        } else {
            throw new IllegalStateException("no wire form for " + value.getClass().getName());
        }
    }

    /** Reads the message's fields from the input until its end; unknown fields are skipped. */
    public void mergeFrom(CodedInputStream input) throws IOException {
        String[] names = fieldNames();
        while (true) {
            // readTag returns 0 at the end of the input or at a pushed limit. That is how a nested
            // mergeFrom stops at the end of its own bytes.
            int tag = input.readTag();
            if (tag == 0) {
                return;
            }
            int number = WireFormat.getTagFieldNumber(tag);
            // A number past the known fields comes from a newer sender and is skipped. skipField
            // returns false on an end-group tag, which ends this message.
            if (number < 1 || number > names.length) {
                if (!input.skipField(tag)) {
                    return;
                }
                continue;
            }
            Field f = field(names[number - 1]);
            try {
                if (AbstractProtoList.class.isAssignableFrom(f.getType())) {
                    @SuppressWarnings("unchecked")
                    AbstractProtoList<Object> list = (AbstractProtoList<Object>) f.get(this);
                    // The field is stored back, so the message owns the new list and a frozen list
                    // shared with a clone is never changed.
                    if (list == null || !list.isMutable()) {
                        list = list == null ? AbstractProtoList.copyOf(Collections.emptyList()) : mutableCopy(list);
                        f.set(this, list);
                    }
                    // The element type comes from the field's generic signature and must be a
                    // plain class such as String; each tag adds one element.
                    Type elementType = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    list.add(readValue(input, (Class<?>) elementType, null));
                } else {
                    // The current value is passed on, so a second occurrence of a nested message
                    // merges into a copy of the first instead of replacing it.
                    f.set(this, readValue(input, f.getType(), f.get(this)));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object readValue(CodedInputStream input, Class<?> type, Object current) throws IOException {
        if (type == int.class || type == Integer.class) return input.readInt32();
        if (type == long.class || type == Long.class) return input.readInt64();
        if (type == float.class || type == Float.class) return input.readFloat();
        if (type == double.class || type == Double.class) return input.readDouble();
        if (type == boolean.class || type == Boolean.class) return input.readBool();
        if (type == String.class) return input.readString();
        if (ProtoMessage.class.isAssignableFrom(type)) {
            ProtoMessage<?, ?> message;
            try {
                // A new nested message needs a no-argument constructor.
                message = current != null
                        ? ((ProtoMessage<?, ?>) current).copy()
                        : (ProtoMessage<?, ?>) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The length prefix bounds the nested read. checkLastTagWas(0) confirms that the
            // nested mergeFrom ended at the limit, and popLimit restores the outer limit.
            int limit = input.pushLimit(input.readRawVarint32());
            message.mergeFrom(input);
            input.checkLastTagWas(0);
            input.popLimit(limit);
            return message;
        }
        throw new IllegalStateException("no wire form for " + type.getName());
    }

    /** Reads a whole message of the given (new, empty) instance from the stream, then freezes it. */
    protected static <T extends ProtoMessage<?, ?>> T parse(T message, InputStream stream) throws IOException {
        // The whole stream is read as one message; it is frozen only after reading, since
        // mergeFrom must still add to its lists.
        message.mergeFrom(CodedInputStream.newInstance(stream));
        message.makeImmutable();
        return message;
    }

    /**
     * A message's builder: changes go to instance; build() hands it out frozen, and the next change
     * works on a copy, so a built message never changes.
     */
    public abstract static class Builder<M extends ProtoMessage<M, B>, B extends Builder<M, B>> {
        public M instance;
        private boolean built;

        protected Builder(M instance) {
            this.instance = instance;
        }

        /**
         * Setters must call this before changing instance. After a build it clones, so the message
         * already handed out stays unchanged; the clone still shares the frozen lists, and any
         * list change must go through mutableCopy.
         */
        public void copyOnWrite() {
            if (built) {
                instance = instance.copy();
                built = false;
            }
        }

        /**
         * Returns the builder's own instance, not a copy; the built flag makes the next
         * copyOnWrite detach from it.
         */
        public M build() {
            instance.makeImmutable();
            built = true;
            return instance;
        }
    }
}
