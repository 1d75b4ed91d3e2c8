/*
 * Holds Pet items through CommonAdapter but builds no views itself. getView hands back whatever
 * convertView it receives, which is null whenever the list has no row to recycle.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.vo.Pet;

public class SortListAdapter extends CommonAdapter<Pet>
{

    private Context         mContext;
    private LayoutInflater  mLayoutInflater;

    public SortListAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView,
            ViewGroup parent)
    {
        return convertView;
    }

}
