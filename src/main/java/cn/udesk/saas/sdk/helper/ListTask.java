/*
 * Loads the main help-article list in the background and passes the parsed items to the callback
 * on the main thread. An answer that HelperHttp.items cannot read goes to onError with the
 * server's error text or null. That includes the empty object returned on network or JSON failure.
 */
package cn.udesk.saas.sdk.helper;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the main list of help articles; arguments {domain, key}
 */
public class ListTask extends AsyncTask<String, Void, JSONObject> {

    public interface ListCallback {
        void onError(String errMsg);

        void onSuccess(HelperItem[] items);
    }

    private ListCallback callback;

    public ListTask(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return HelperHttp.get("https://" + args[0] + "/udesk/articles?key=" + args[1]);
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
