/*
 * Binds a list of Project entries to list rows. getCount and getItem read the shared list
 * directly. getView inflates item_project for each row and fills its name, quantity and total
 * price views from the entry at that position.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Project;

import java.util.List;

public class ProjectAdapter extends BaseAdapter
{

    /**
     * Holds the caller's list by reference, so every adapter call reads its current contents.
     */
    private List<Project> lists;
    private LayoutInflater mInflater;


    private Context       mContext;

    public ProjectAdapter(List<Project> lists, Context context)
    {
        super();
        this.mContext = context;
        this.lists = lists;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        View view = mInflater.inflate(R.layout.item_project, null);

        if(lists == null)
            view =  null;
        else
        {
            TextView name = (TextView) view
                    .findViewById(R.id.item_product_name);
            TextView count = (TextView) view
                    .findViewById(R.id.item_product_count);
            TextView price = (TextView) view
                    .findViewById(R.id.item_product_totalPrice);

            name.setText(lists.get(position).name);
            // The quantity gets an x prefix, so num 3 shows as x3.
            count.setText("x" + lists.get(position).num);
            // The total gets a yuan sign prefix, so totalPrice 25 shows as ￥25.
            price.setText("￥" + lists.get(position).totalPrice);
        }
            
            
        return view;
    }

}
