/*
 * Loads one help article in the background through HelperHttp.get and hands its title and
 * plain-text body to the callback on the main thread. An answer without a content string goes to
 * onError with the server's error text or null. That includes the empty object returned on network
 * or JSON failure.
 */
package cn.udesk.saas.sdk.helper;

import android.os.AsyncTask;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one help article; arguments {domain, key, id}
 */
public class ArticleTask extends AsyncTask<String, Void, JSONObject> {

    public interface ArticleCallback {
        void onError(String errMsg);

        void onSuccess(String title, String content);
    }

    private ArticleCallback callback;

    public ArticleTask(ArticleCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return HelperHttp.get("https://" + args[0] + "/udesk/article?key=" + args[1] + "&id=" + args[2]);
    }

    // Not called once cancelled; the article's HTML becomes plain text
    @Override
    protected void onPostExecute(JSONObject json) {
        try {
            String content = Html.fromHtml(json.getString("content")).toString().trim();
            callback.onSuccess(json.optString("title"), content);
        } catch (JSONException e) {
            callback.onError(json.optString("error", null));
        }
    }

    public void cancel() {
        // cancel(true) also interrupts the running request, not only skips onPostExecute.
        cancel(true);
    }
}
