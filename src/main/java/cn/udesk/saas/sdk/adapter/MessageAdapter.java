/*
 * Backs a chat ListView with ChatMessage objects in display order and keeps decoded bitmaps in an
 * ImageCache keyed by file path. addMessage appends one message and addMessages puts a batch in
 * front; both decode image files as the messages arrive. getView picks the row shape from bit
 * flags: a time row, or a user or cs bubble holding either text or an image read from the cache.
 */
package cn.udesk.saas.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.model.ChatMessage;
import cn.udesk.saas.sdk.util.ImageCache;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList messages;
    private ImageCache imageCache;

    // Flag 4 marks an image message
    private void cacheImage(ChatMessage msg) {
        // The whole file at the stored path is decoded. A file that fails to decode gives null and
        // is not cached, so the row's image stays empty.
        if ((msg.flags & 4) == 4 && !TextUtils.isEmpty(msg.imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(msg.imagePath);
            if (bitmap != null)
                imageCache.put(msg.imagePath, bitmap);
        }
    }

    public MessageAdapter(Context context) {
        messages = new ArrayList();
        this.context = context;
        imageCache = new ImageCache(20);
    }

    /**
     * Returns null for a position outside the list.
     */
    public ChatMessage getMessage(int position) {
        if (position >= 0 && position < messages.size()) {
            return (ChatMessage) messages.get(position);
        }
        return null;
    }

    /**
     * A null message is ignored and no refresh is sent.
     */
    public void addMessage(ChatMessage message) {
        if (message != null) {
            messages.add(message);
            cacheImage(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Walking the batch from last to first and inserting each message at index 0 keeps the batch
     * order in front of the existing messages: with [C] and a batch [A, B], B goes in first to
     * give [B, C], then A gives [A, B, C]. One refresh follows the whole batch, and every element
     * must be a ChatMessage because each one is cast for caching.
     */
    public void addMessages(ArrayList items) {
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                messages.add(0, items.get(i));
                cacheImage((ChatMessage) items.get(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its child views once and stores them in a ViewHolder tag, which
        // recycled rows reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.udesk_layout_im_item, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.udesk_im_item_time);
            holder.myLayout = (LinearLayout) convertView.findViewById(R.id.udesk_im_item_my);
            holder.myMessage = (TextView) convertView.findViewById(R.id.udesk_im_my_message);
            holder.myImage = (ImageView) convertView.findViewById(R.id.udesk_im_my_image);
            holder.csLayout = (LinearLayout) convertView.findViewById(R.id.udesk_im_item_cs);
            holder.csMessage = (TextView) convertView.findViewById(R.id.udesk_im_cs_message);
            holder.csImage = (ImageView) convertView.findViewById(R.id.udesk_im_cs_image);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ChatMessage msg = (ChatMessage) messages.get(position);
        // Flags: 8 time stamp row, 1 sent by the user, 2 text (otherwise image)
        if ((msg.flags & 8) == 8) {
            // Both bubbles are hidden because a recycled row may have shown either one.
            holder.myLayout.setVisibility(View.GONE);
            holder.csLayout.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(msg.text);
        } else {
            holder.timeView.setVisibility(View.GONE);
            // An image evicted from the cache is decoded again
            if ((msg.flags & 2) != 2 && imageCache.get(msg.imagePath) == null)
                cacheImage(msg);
            // Each branch sets the visibility of both the text view and the image view, since a
            // recycled row may last have held the other kind.
            if ((msg.flags & 1) == 1) {
                holder.myLayout.setVisibility(View.VISIBLE);
                holder.csLayout.setVisibility(View.GONE);

                if ((msg.flags & 2) == 2) {
                    holder.myMessage.setText(MessageFormatter.format(context, msg.text));
                    holder.myMessage.setVisibility(View.VISIBLE);
                    holder.myImage.setVisibility(View.GONE);
                } else {
                    holder.myImage.setImageBitmap(imageCache.get(msg.imagePath));
                    holder.myMessage.setVisibility(View.GONE);
                    holder.myImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.myLayout.setVisibility(View.GONE);
                holder.csLayout.setVisibility(View.VISIBLE);

                if ((msg.flags & 2) == 2) {
                    holder.csMessage.setText(MessageFormatter.format(context, msg.text));
                    holder.csMessage.setVisibility(View.VISIBLE);
                    holder.csImage.setVisibility(View.GONE);
                } else {
                    holder.csImage.setImageBitmap(imageCache.get(msg.imagePath));
                    holder.csMessage.setVisibility(View.GONE);
                    holder.csImage.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView timeView;
        public LinearLayout myLayout;
        public TextView myMessage;
        public ImageView myImage;
        public LinearLayout csLayout;
        public TextView csMessage;
        public ImageView csImage;
    }
}
