// Stand-in for the json.request library: execute() GETs the URL with the params URL-encoded as its
// query on a background thread (plain HttpURLConnection, so http.proxyHost applies); a 200 body is
// parsed as JSON and handed to the JsonListener on the main looper; any failure goes to the
// ErrorListener, also on the main looper.
package json.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class JsonRequest {

    private final String url;
    private final Map<String, String> params;
    private final JsonListener listener;
    private ErrorListener errorListener;

    public JsonRequest(String url, Map<String, String> params, JsonListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public JsonRequest setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JsonValue value = new JsonValue(new JSONTokener(get()).nextValue());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(value);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) errorListener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private String get() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
