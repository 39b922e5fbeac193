/*
 * Lazily creates one shared Gson with HTML escaping disabled, so characters such as "<" stay
 * literal in the JSON.
 */
package stats.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
