// Stand-in for the json.request library: a parsed JSON value (org.json underneath), read by key.
package json.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonValue {

    private final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public JsonValue getObject(String key) throws JSONException {
        return new JsonValue(((JSONObject) value).getJSONObject(key));
    }

    public List<JsonValue> getList(String key) throws JSONException {
        JSONArray array = ((JSONObject) value).getJSONArray(key);
        List<JsonValue> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new JsonValue(array.get(i)));
        }
        return list;
    }

    public String getString(String key) throws JSONException {
        return ((JSONObject) value).getString(key);
    }
}
