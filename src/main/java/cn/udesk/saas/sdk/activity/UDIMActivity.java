/*
 * Runs the customer side of a chat against the configured server: onCreate asks whether an agent
 * is online and loads the whole history, onClick posts the typed text, and a self-rescheduling
 * poll fetches newer messages while the screen is in the foreground. Each request runs on a thread
 * of its own. It hands its JSON, or null on any failure, to handleMessage on the main thread
 * through the shared handler. lastId and lastTime are read and changed only on the main thread. So
 * each fetch asks for messages after the newest one shown, and overlapping answers skip ids
 * already added.
 */
package cn.udesk.saas.sdk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.adapter.MessageAdapter;
import cn.udesk.saas.sdk.config.UdeskConfig;
import cn.udesk.saas.sdk.model.ChatMessage;

/**
 * Customer-service chat. The customer is the signed-in user's uin ("guest" when none). Shows the
 * conversation, sends text, and while the screen is shown fetches the agent's replies every 3 seconds.
 */
public class UDIMActivity extends Activity implements View.OnClickListener, Handler.Callback {

    // What handleMessage gets: agent available, history, new messages, sent
    private static final int AGENT = 1, HISTORY = 2, MESSAGES = 3, SEND = 4;
    // A time row goes before a message more than 5 minutes after the previous one
    private static final long TIME_GAP = 5 * 60 * 1000;

    private TextView titleView;
    private EditText input;
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * Created with the activity on the main thread, so handleMessage and the poll run there;
     * worker threads only post messages to it.
     */
    private Handler handler = new Handler(this);
    private String server;
    /**
     * URL-encoded once in onCreate so it can go straight into query strings and the send form.
     */
    private String customer;
    // Id and time of the last message shown
    private long lastId = 0;
    private long lastTime = 0;

    /**
     * Fetches new messages and then reposts itself, so a single post from onResume keeps polling
     * every 3 seconds until onPause removes it.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetch(MESSAGES);
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.udesk_activity_im);
        titleView = (TextView) findViewById(R.id.udesk_navi_title);
        input = (EditText) findViewById(R.id.udesk_bottom_input);
        findViewById(R.id.udesk_bottom_send).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.udesk_conversation);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);

        // Every request path is appended to this base, so the domain must be set in UdeskConfig
        // before the activity starts.
        server = "https://" + UdeskConfig.getInstance().getDomain() + "/udesk/im/";
        customer = Uri.encode(getSharedPreferences("imeichongconfig", MODE_PRIVATE).getString("uin", ""));
        if (customer.length() == 0)
            customer = "guest";
        // The agent check and the history fetch start together, and their answers may arrive in
        // either order because each runs on a thread of its own.
        request(AGENT, "agent", null);
        // lastId is still 0 here, so this asks for the whole conversation.
        fetch(HISTORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll waits 3 seconds; the history fetched in onCreate covers the time before
        // it.
        handler.postDelayed(poll, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll chain so nothing is fetched while the screen is hidden; onResume starts a
        // new one.
        handler.removeCallbacks(poll);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing; the input is cleared only once the server
        // answers 200 with a JSON object.
        if (text.length() > 0)
            request(SEND, "send", "customer=" + customer + "&text=" + Uri.encode(text));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Null when the request failed, its status was not 200, or its body was empty or not a
        // JSON object.
        JSONObject json = (JSONObject) msg.obj;
        switch (msg.what) {
            case AGENT:
                if (json != null && json.optBoolean("online"))
                    titleView.setText(R.string.udesk_navi_im_title_online);
                else
                    noAgent();
                break;
            case SEND:
                if (json == null)
                    noAgent();
                else {
                    // The sent message comes back from the server with the new ones
                    input.setText("");
                    fetch(MESSAGES);
                }
                break;
            // HISTORY and MESSAGES, both of which carry a messages array.
            default:
                if (json == null)
                    break;
                ArrayList list = toMessages(json.optJSONArray("messages"));
                if (msg.what == HISTORY)
                    adapter.addMessages(list);
                else
                    for (int i = 0; i < list.size(); i++)
                        adapter.addMessage((ChatMessage) list.get(i));
                // Scrolls to the newest row after every fetch, even one that added nothing.
                listView.setSelection(adapter.getCount() - 1);
                break;
        }
        return true;
    }

    /**
     * Shared by an offline or failed agent check and a failed send.
     */
    private void noAgent() {
        titleView.setText(R.string.udesk_navi_im_title_offline);
        Toast.makeText(this, R.string.udesk_not_find_customer_service, Toast.LENGTH_SHORT).show();
    }

    // Fetch the messages after lastId
    private void fetch(int what) {
        // The customer is already encoded and lastId is a number, so the query needs no further
        // encoding.
        request(what, "messages?customer=" + customer + "&after=" + lastId, null);
    }

    // Server messages to ChatMessages: skip those already shown, add a time row after a gap
    private ArrayList toMessages(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Drops messages at or below the newest id shown, so a repeated or overlapping fetch
            // adds nothing twice.
            if (json.optLong("id") <= lastId)
                continue;
            lastId = json.optLong("id");
            ChatMessage msg = new ChatMessage();
            msg.time = json.optLong("time");
            // lastTime starts at 0, so the first message gets a time row. Example: messages at
            // 10:00 and 10:04 share one row, and one at 10:10 is 6 minutes later and gets its own.
            // A gap of exactly 5 minutes gets none because the test is strict.
            if (msg.time - lastTime > TIME_GAP) {
                ChatMessage row = new ChatMessage();
                row.flags = 8;
                row.time = msg.time;
                // Formatted in the device's default time zone.
                row.text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.time));
                list.add(row);
            }
            lastTime = msg.time;
            // Flags 3 (user and text) for the customer's own messages, 2 (agent text) for
            // everything else.
            msg.flags = "customer".equals(json.optString("from")) ? 1 | 2 : 2;
            msg.text = json.optString("text");
            list.add(msg);
        }
        return list;
    }

    // Request server + path on a thread of its own (POST when form is set); handleMessage gets
    // the JSON on a 200 answer, otherwise null
    private void request(final int what, final String path, final String form) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(what, call(server + path, form)).sendToTarget();
            }
        }).start();
    }

    private static JSONObject call(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (form != null) {
                conn.setDoOutput(true);
                // Writing a body with doOutput set makes the request a POST; a null form leaves it
                // a GET.
                conn.getOutputStream().write(form.getBytes("UTF-8"));
            }
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;
                // The \\A delimiter makes next() return the whole body as one token; an empty body
                // throws and, like a parse error, ends in null.
                return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Timeouts, connection errors, empty bodies and bad JSON all come back as null.
            return null;
        }
    }
}
