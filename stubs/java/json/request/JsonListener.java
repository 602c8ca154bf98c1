// Stand-in for the json.request library: the callback that receives a request's parsed JSON answer.
package json.request;

public interface JsonListener {
    void onResponse(JsonValue response);
}
