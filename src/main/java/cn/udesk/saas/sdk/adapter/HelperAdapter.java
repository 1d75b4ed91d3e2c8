/*
 * Supplies help-article rows to a ListView. setItems copies an array into the adapter's list,
 * replacing what was there, and tells the view to refresh. Each row is the inflated item layout,
 * used directly as a TextView that shows the item title.
 */
package cn.udesk.saas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.helper.HelperItem;

import java.util.ArrayList;

public class HelperAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;

    public HelperAdapter(Context context) {
        items = new ArrayList();
        this.context = context;
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public HelperItem getEntry(int position) {
        if (position >= 0 && position < items.size())
            return (HelperItem) items.get(position);
        return null;
    }

    public void setItems(HelperItem items[]) {
        this.items.clear();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++)
                this.items.add(items[i]);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which UDHelperActivity passes back to getEntry as an index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.udesk_layout_helper_item, null);
        // The item layout's root view must be a TextView, since the row is cast to one.
        TextView text = (TextView) convertView;
        text.setText(((HelperItem) items.get(position)).title);
        return convertView;
    }
}
