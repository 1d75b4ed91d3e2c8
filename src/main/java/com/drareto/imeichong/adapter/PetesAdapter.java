/*
 * Supplies list rows for the Pet items held by CommonAdapter. It inflates item_pet only when no
 * recycled view is passed in, then hands each row its Pet together with the channel value given at
 * construction.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.R;
import com.drareto.imeichong.view.PetItemView;
import com.drareto.imeichong.vo.Pet;

/**
 * 宠物列表
 */
public class PetesAdapter extends CommonAdapter<Pet>
{

    private Context         mContext;
    private LayoutInflater  mLayoutInflater;
    /**
     * Set once by the constructor and passed unchanged to every setData call.
     */
    int chanel;

    public PetesAdapter(Context context, int channel)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.chanel = channel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The root of item_pet must be a PetItemView, because both new and recycled rows are
            // cast to it. Passing false lets the list attach the row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_pet, parent,
                    false);
        }
        ((PetItemView) convertView).setData(getItem(position), chanel);
        return convertView;
    }

}
