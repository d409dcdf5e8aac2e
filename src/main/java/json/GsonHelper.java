/*
 * Wraps Gson for JSON conversion and builds a new Gson on every call. With pretty set, it uses a
 * configured builder; otherwise it uses a default instance. fromJson and toJson simply delegate to
 * their numbered variants.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonHelper {
    public static <T> T fromJson2(String json, Class<T> classOfT , boolean pretty) {
        return getGson(pretty).fromJson(json, classOfT);
    }
    public static <T> T fromJson(String json, Class<T> classOfT , boolean pretty) {
        return fromJson2(json, classOfT, pretty);
    }
    public static <T> T fromJsonType(String json, Type type , boolean pretty) {
        return getGson(pretty).fromJson(json, type);
    }
    public static Gson createPlainGson() {
        return new Gson();
    }
    public static Gson getGson(boolean pretty){
        return pretty?createPrettyGson():createPlainGson();
    }
    /**
     * Writes null fields, serializes complex map keys as arrays, formats dates to milliseconds,
     * indents the output and leaves HTML characters unescaped.
     */
    public static Gson createPrettyGson(){
        GsonBuilder builder = new GsonBuilder()
                .serializeNulls()
                .enableComplexMapKeySerialization()
                .setDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                .setPrettyPrinting()
                .disableHtmlEscaping();
        return builder.create();
    }
    public static String toJson2(Object o , boolean pretty) {
        return getGson(pretty).toJson(o);
    }
    public static String toJson(Object o , boolean pretty) {
        return toJson2(o, pretty);
    }
}
