/*
 * Shows billable sub-projects as rows, each with a name, a quantity picker and a line total. Every
 * row watches its SelectNumberView text. When the text parses as an integer, the row total becomes
 * price times count. The count is also stored back in the Project and recorded in the
 * application-wide subProjectMaps under the project id turned into a string. The adapter keeps the
 * list it was given rather than a copy, so changes to it show on the next redraw.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareto.imeichong.ImeiChongApplication;
import com.drareto.imeichong.R;
import com.drareto.imeichong.view.SelectNumberView;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Project;

import java.util.List;

/**
 * 用于计费服务子项目的Adapter
 */
public class SmallProjectAdapter extends BaseAdapter
{

    private List<Project> lists;
    private LayoutInflater mInflater;


    private Context mContext;

    public SmallProjectAdapter(List<Project> lists, Context context)
    {
        super();
        this.mContext = context;
        this.lists = lists;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the row id, so an id follows the slot, not the project.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        // convertView is never reused: every call inflates a new row, so a watcher from an earlier
        // row never carries over to this one.
        View view = mInflater.inflate(R.layout.item_smallproject, null);

        if(lists == null)
            view =  null;
        else
        {
            final Project project = lists.get(position);
            
            TextView name = (TextView) view
                    .findViewById(R.id.item_smallPro_name);
            TextView cout = (TextView)view.findViewById(R.id.selectNumber_number);
            final TextView totalPrice = (TextView) view
                    .findViewById(R.id.item_smallPro_totalPrice);
            
            SelectNumberView selectNum = (SelectNumberView) view.findViewById(R.id.smallPro_selectNum);
            
            // The watcher captures this row's position and project. Empty or non-numeric text
            // throws inside the try and is only logged, leaving the total, num and map entry as
            // they were.
            selectNum.addWatcher(new TextWatcher()
            {
                
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
                {
                    try
                    {
                        int count = Integer.parseInt(arg0.toString());
                        // Example: price 30.0 and count 3 give "￥90.0", since a double times an
                        // int stays a double.
                        totalPrice.setText("￥" + lists.get(position).price * count);
                        project.num = count;// 行重建时显示用户选的数量
                        // The map is keyed by the id as text, so a later change for the same
                        // project overwrites its earlier count.
                        ImeiChongApplication.getInstance().subProjectMaps.put(project.id+"", count);
                    }
                    catch(Exception e)
                    {
                        Log.e("SmallProject", "cant parse to int  arg0="+ arg0);
                    }
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
                {
                    
                }
                
                @Override
                public void afterTextChanged(Editable arg0)
                {
                    
                }
            });

            name.setText(project.name);
            // Restores the count kept in project.num, so a redrawn row shows the user's last
            // choice instead of a default.
            cout.setText(project.num+""); 
        }
        
        return view;
    }

}
