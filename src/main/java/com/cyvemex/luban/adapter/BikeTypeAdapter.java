/*
 * Grid adapter for selectable bike-type filters: each cell shows a type's name and an icon picked
 * by its id, and a tap flips the cell's selected state and stores it in that BikeTypeData's check
 * flag. Callers read the chosen ids back through getSelectedTypes, so the list passed to the
 * constructor is the selection state, edited in place.
 */
package com.cyvemex.luban.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.bean.BikeTypeData;
import com.cyvemex.luban.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BikeTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<BikeTypeData> bikeTypes;

    public BikeTypeAdapter(Context context, List<BikeTypeData> bikeTypes) {
        this.context = context;
        this.bikeTypes = bikeTypes;
    }

    public BikeTypeData getBikeType(int position){
        return bikeTypes != null ? bikeTypes.get(position) : null;
    }

    /**
     * Collects the ids of checked entries in list order, skipping null entries; for example,
     * entries with ids 1, 2 and 3 where 1 and 3 are checked yield [1, 3]. An empty array comes
     * back when AppUtils.isListEmpty reports the list empty.
     */
    public Integer[] getSelectedTypes(){
        Integer[] checkedIds;
        if (AppUtils.isListEmpty(bikeTypes)){
            checkedIds = new Integer[0];
        }else{
            List<Integer> list = new ArrayList<>();
            for (BikeTypeData bikeType : bikeTypes){
                if (bikeType == null) continue;
                if (!bikeType.isCheck()) continue;
                list.add(bikeType.getId());
            }
            checkedIds = list.toArray(new Integer[list.size()]);
        }
        return checkedIds;
    }

    @Override
    public int getCount() {
        return bikeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getBikeType(position);
    }

    /**
     * Returns the position as the id when the list is set, else 0; hasStableIds claims these ids
     * stay fixed, which holds only while the list's order does not change.
     */
    @SuppressLint("ViewHolder")
    @Override
    public long getItemId(int position) {
        return bikeTypes != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell may be passed in, so every state set below must be set on each bind to
        // overwrite what the cell showed for its previous position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item, null);
        }

        ImageView iv_gridview_icon = (ImageView) convertView.findViewById(R.id.iv_gridview_icon);
        final TextView tv_gridview_name = (TextView) convertView.findViewById(R.id.tv_gridview_name);
        tv_gridview_name.setSelected(bikeTypes.get(position).isCheck());
        tv_gridview_name.setText(bikeTypes.get(position).getName());

        // Ids 1 to 4 each select one icon; other ids set no image.
        switch (bikeTypes.get(position).getId()) {
            case 1:
                iv_gridview_icon.setImageResource(R.mipmap.index_icon_menue_off);
                break;
            case 2:
                iv_gridview_icon.setImageResource(R.mipmap.index_icon_menue_malfun);
                break;
            case 3:
                iv_gridview_icon.setImageResource(R.mipmap.index_icon_menue_battery);
                break;
            case 4:
                iv_gridview_icon.setImageResource(R.mipmap.index_icon_menue_off_copy);
                break;
        }

        // The listener is replaced on every bind so it targets this position. It writes the
        // toggled state back to the data so getSelectedTypes sees it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_gridview_name.setSelected(!tv_gridview_name.isSelected());
                bikeTypes.get(position).setCheck(tv_gridview_name.isSelected());
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
