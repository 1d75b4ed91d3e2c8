/*
 * Runs a help screen with three pages: a main article list, keyword search results and a single
 * article view. The pages share one ListView, a search bar, a scroll view and a loading panel.
 * Each load method first calls showPage, which shows the loading panel and pushes the page id onto
 * navStack, then starts a task whose callback fills an adapter or the article text and reveals the
 * page. goBack is reached from the back key, the left button, emptied search text, failed loads
 * and empty results; it pops that stack and re-shows the page below without fetching it again, or
 * finishes the activity from the bottom page.
 */
package cn.udesk.saas.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.adapter.HelperAdapter;
import cn.udesk.saas.sdk.config.UdeskConfig;
import cn.udesk.saas.sdk.helper.ArticleTask;
import cn.udesk.saas.sdk.helper.HelperItem;
import cn.udesk.saas.sdk.helper.ListTask;
import cn.udesk.saas.sdk.helper.SearchTask;

import java.util.ArrayList;

public class UDHelperActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    private LinearLayout searchLayout;
    private EditText searchInput;
    private Button searchButton;

    private ListView listView;
    private HelperAdapter mainAdapter = null;
    private HelperAdapter searchAdapter = null;

    private ScrollView articleView;
    private TextView subjectView;
    private TextView contentView;

    private LinearLayout loadingView;

    private ListTask listTask = null;
    private ArticleTask articleTask = null;
    private SearchTask searchTask = null;

    // Page ids: 1 main list, 2 search results, 3 article
    private ArrayList navStack = new ArrayList(32);

    /**
     * Returns the top page id, or 0 for an empty stack, which matches no page, so checks against 1
     * or 2 come out false.
     */
    private int getCurrentPage() {
        return navStack.size() == 0 ? 0 : ((Integer) navStack.get(navStack.size() - 1)).intValue();
    }

    /**
     * Puts the screen into its loading state: all three content views are hidden, so only the
     * loading panel shows until a callback reveals the page. The left button reads close only on
     * the main list, where goBack finishes the activity.
     */
    private void showPage(int pageId) {
        searchLayout.setVisibility(View.GONE);
        articleView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        if (pageId == 1)
            leftButton.setText(R.string.udesk_navi_close);
        else
            leftButton.setText(R.string.udesk_navi_back);

        // A second search from the results page leaves the stack at [1, 2] rather than [1, 2, 2],
        // because the id already sits on top.
        if (pageId != getCurrentPage())
            navStack.add(Integer.valueOf(pageId));
    }

    /**
     * Runs after showPage(2), so on an error or an empty result goBack pops page 2; from [1, 2]
     * that shows the main list again and leaves [1].
     */
    private void searchArticles(String key) {
        showPage(2);
        cancelSearchTask();
        searchTask = new SearchTask(new SearchTask.SearchCallback() {
            @Override
            public void onError(String errMsg) {
                goBack();
                if (TextUtils.isEmpty(errMsg))
                    errMsg = getString(R.string.udesk_helper_get_list_failed);
                Toast.makeText(UDHelperActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(HelperItem items[]) {
                if (items == null || items.length == 0) {
                    Toast.makeText(UDHelperActivity.this, R.string.udesk_helper_search_empty, Toast.LENGTH_SHORT).show();
                    goBack();
                } else {
                    searchAdapter.setItems(items);
                    showSearchResults();
                }
            }
        });
        // The task gets the configured domain, the key and the search text, in that order.
        searchTask.execute(new String[]{
                UdeskConfig.getInstance().getDomain(), UdeskConfig.getInstance().getKey(), key
        });
    }

    /**
     * With one page left the activity finishes; with none, nothing happens. Otherwise the page
     * below the top is shown again from its adapter's current contents, and only then is the top
     * removed, so [1, 2, 3] becomes [1, 2] and the search results show.
     */
    private void goBack() {
        if (navStack.size() == 1)
            finish();
        else if (navStack.size() > 1) {
            if (loadingView.isShown())
                loadingView.setVisibility(View.GONE);

            // Only pages 1 and 2 are restored here; the article page hides both the list and the
            // search bar, so nothing is opened on top of it.
            switch (((Integer) navStack.get(navStack.size() - 2)).intValue()) {
                case 1:
                    leftButton.setText(R.string.udesk_navi_close);
                    showMainList();
                    break;
                case 2:
                    leftButton.setText(R.string.udesk_navi_back);
                    showSearchResults();
                    break;
                default:
                    break;
            }
            navStack.remove(navStack.size() - 1);
        }
    }

    /**
     * On error, goBack pops page 3 and lands on the list or results page the article was opened
     * from.
     */
    private void openArticle(int id) {
        showPage(3);
        cancelArticleTask();
        articleTask = new ArticleTask(new ArticleTask.ArticleCallback() {
            @Override
            public void onError(String errMsg) {
                goBack();
                if (TextUtils.isEmpty(errMsg))
                    errMsg = getString(R.string.udesk_helper_get_article_failed);
                Toast.makeText(UDHelperActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String title, String content) {
                // A null or empty title or content is shown as blank text.
                subjectView.setText(TextUtils.isEmpty(title) ? "" : title);
                contentView.setText(TextUtils.isEmpty(content) ? "" : content);

                showArticle();
            }

        });
        articleTask.execute(new String[]{
                UdeskConfig.getInstance().getDomain(), UdeskConfig.getInstance().getKey(), String.valueOf(id)
        });
    }

    /**
     * Swaps searchAdapter into the shared ListView and leaves the search bar visible so another
     * query can be typed.
     */
    private void showSearchResults() {
        titleView.setText(R.string.udesk_navi_helper_title_search);
        articleView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        listView.setAdapter(searchAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    private void showMainList() {
        titleView.setText(R.string.udesk_navi_helper_title_main);
        articleView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        listView.setAdapter(mainAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    private void showArticle() {
        titleView.setText(R.string.udesk_navi_helper_title_content);
        listView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        articleView.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes 1 onto the empty stack, so a failure's goBack finds a single page and finishes the
     * activity. An empty list is still shown, with a toast.
     */
    private void loadMainList() {
        showPage(1);
        cancelListTask();
        listTask = new ListTask(new ListTask.ListCallback() {
            @Override
            public void onError(String errMsg) {
                if (TextUtils.isEmpty(errMsg))
                    errMsg = getString(R.string.udesk_helper_get_list_failed);
                Toast.makeText(UDHelperActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                goBack();
            }

            @Override
            public void onSuccess(HelperItem items[]) {
                if (items.length == 0)
                    Toast.makeText(UDHelperActivity.this, R.string.udesk_helper_search_empty, Toast.LENGTH_SHORT).show();
                mainAdapter.setItems(items);
                showMainList();
            }
        });
        listTask.execute(new String[]{
                UdeskConfig.getInstance().getDomain(), UdeskConfig.getInstance().getKey()
        });
    }

    /**
     * Only a task in the RUNNING state is cancelled and its field cleared; the article and search
     * versions below use the same check.
     */
    private void cancelListTask() {
        if (listTask != null && listTask.getStatus() == AsyncTask.Status.RUNNING) {
            listTask.cancel();
            listTask = null;
        }
    }

    private void cancelArticleTask() {
        if (articleTask != null && articleTask.getStatus() == AsyncTask.Status.RUNNING) {
            articleTask.cancel();
            articleTask = null;
        }
    }

    private void cancelSearchTask() {
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel();
            searchTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        // The right button only reaches this when onCreate registered it, that is, when bit 2 of
        // the configured flags is set.
        if (v.getId() == R.id.udesk_navi_left)
            goBack();
        else if (v.getId() == R.id.udesk_navi_right)
            startActivity(new Intent(this, UDIMActivity.class));
        else if (v.getId() == R.id.udesk_helper_search_button) {
            // Empty search text is ignored and the current page stays as it is.
            String key = searchInput.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                searchArticles(key);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.udesk_activity_helper);

        leftButton = (TextView) findViewById(R.id.udesk_navi_left);
        leftButton.setText(R.string.udesk_navi_close);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.udesk_navi_title);
        rightButton = (TextView) findViewById(R.id.udesk_navi_right);
        // Without bit 2, this code gives the right button neither text nor a listener.
        if ((UdeskConfig.getInstance().getFlags() & 2) == 2) {
            rightButton.setText(R.string.udesk_navi_open_im);
            rightButton.setOnClickListener(this);
        }

        searchLayout = (LinearLayout) findViewById(R.id.udesk_helper_search);
        searchInput = (EditText) findViewById(R.id.udesk_helper_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box while results are shown goes back one page.
                if (s.toString().length() == 0 && getCurrentPage() == 2)
                    goBack();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        searchButton = (Button) findViewById(R.id.udesk_helper_search_button);
        searchButton.setOnClickListener(this);

        searchAdapter = new HelperAdapter(this);
        listView = (ListView) findViewById(R.id.udesk_helper_list);
        mainAdapter = new HelperAdapter(this);
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // The row id is the adapter position, as HelperAdapter.getItemId returns it. The
                // adapter is chosen by the page on top, so on page 2 the row is read from
                // searchAdapter.
                if (getCurrentPage() == 1)
                    openArticle(mainAdapter.getEntry((int) id).id);
                else
                    openArticle(searchAdapter.getEntry((int) id).id);
            }
        });

        articleView = (ScrollView) findViewById(R.id.udesk_helper_article);
        subjectView = (TextView) findViewById(R.id.udesk_helper_subject);
        contentView = (TextView) findViewById(R.id.udesk_helper_content);
        loadingView = (LinearLayout) findViewById(R.id.udesk_helper_loading);

        // Called last because showPage touches the search, article, list and loading views, and
        // these must already be looked up.
        loadMainList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelListTask();
        cancelArticleTask();
        cancelSearchTask();
    }

}
