/*
 * Implements the JSON codec with Gson and a shared JsonUtil helper. Serialization builds its own
 * Gson per call and writes dates as epoch milliseconds. Both parse methods swallow any exception,
 * print its stack trace and return null, so callers cannot tell a parse failure from JSON that is
 * literally null.
 */
package app.json;

import com.lordaren.modular.common.base.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class JsonConverter implements JsonCodec {

    @Override
    public String toJson(Object src) {
        // A fresh Gson is built on every call, so the Date adapter applies only to this
        // serialization; each Date becomes a number, for example a Date at 1.5 seconds after the
        // epoch is written as 1500.
        return new GsonBuilder()
                // Date 序列化为毫秒时间戳
                .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                    @Override
                    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(src.getTime());
                    }
                })
                .setDateFormat(1)
                .create().toJson(src);
    }

    /**
     * Delegates to JsonUtil; on any exception the stack trace is printed and result stays null,
     * which is what the caller receives.
     */
    @Override
    public <T> T fromJson(String response, Class<T> clazz) {
        T result = null;
        try {
            result = JsonUtil.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The same for a generic type (a TypeToken's type). */
    public <T> T fromJson(String response, Type type) {
        T result = null;
        try {
            // Uses a default Gson rather than JsonUtil, so the Date adapter from toJson is not
            // registered here; failures also yield null.
            result = new Gson().fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
