/*
 * Declares the JSON contract: serialize any object to text, and parse text into a given class.
 */
package app.json;

public interface JsonCodec {

    String toJson(Object output);

    /**
     * Json转换为对象
     */
    <T> T fromJson(String params, Class<T> clazz);

}
