/*
 * Searches help articles in the background, URL-encoding the keyword into the q parameter, and
 * passes the matching items to the callback on the main thread. An answer without an articles
 * array, as on network or JSON failure, reaches onError with the server's error text or null. An
 * empty array still reaches onSuccess, with no items.
 */
package cn.udesk.saas.sdk.helper;

import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the help articles by keyword; arguments {domain, key, keyword}
 */
public class SearchTask extends AsyncTask<String, Void, JSONObject> {

    public interface SearchCallback {
        void onError(String errMsg);

        void onSuccess(HelperItem[] items);
    }

    private SearchCallback callback;

    public SearchTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return HelperHttp.get("https://" + args[0] + "/udesk/articles?key=" + args[1] + "&q=" + Uri.encode(args[2]));
    }

    // Not called once cancelled
    @Override
    protected void onPostExecute(JSONObject json) {
        try {
            callback.onSuccess(HelperHttp.items(json));
        } catch (JSONException e) {
            callback.onError(json.optString("error", null));
        }
    }

    public void cancel() {
        cancel(true);
    }
}
