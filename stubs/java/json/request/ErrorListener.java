// Stand-in for the json.request library: the callback that receives a request's failure.
package json.request;

public interface ErrorListener {
    void onError(Exception e);
}
