package cn.udesk.saas.sdk.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The GET request shared by the three help-centre tasks
 */
final class HelperHttp {

    private HelperHttp() {
    }

    /**
     * GET url and return the answer's JSON: the data on 200, {"error":"..."} on another status,
     * an empty object on a network or JSON failure
     */
    static JSONObject get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // On a non-200 status the error body is read, so a server {"error":...} reaches
                // the callbacks. getErrorStream is null when there is no body.
                InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                if (in == null)
                    return new JSONObject();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
                in.close();
                // The body must be a single JSON object. An array or any other text ends as an
                // empty object.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            // Never returns null, so the tasks call methods on the result without checking.
            return new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * {"articles":[{"id","title"}]} to items; JSONException when there are no articles
     */
    static HelperItem[] items(JSONObject json) throws JSONException {
        // A missing "articles" throws. An empty array gives zero items and no exception.
        JSONArray articles = json.getJSONArray("articles");
        HelperItem[] items = new HelperItem[articles.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject article = articles.getJSONObject(i);
            items[i] = new HelperItem();
            // Every article needs an int id, or the whole list fails. A missing title becomes "".
            items[i].id = article.getInt("id");
            items[i].title = article.optString("title");
        }
        return items;
    }
}
