/*
 * Grid adapter over ItemNhomTuVung groups; each cell shows a picture and a name. At bind time the
 * item's drawableId string is looked up as a field of R.drawable by reflection, and the resulting
 * resource is loaded with Picasso. Child views are cached on the cell with setTag, keyed by their
 * own ids, so recycled cells skip findViewById.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    public final LayoutInflater mInflater;
    Context context;
    int screenWidth;
    public List<ItemNhomTuVung> mItems = new ArrayList<>();


    public MyAdapter(Context context, List<ItemNhomTuVung> TheNhom) {
        if(context != null) {
            this.context = context;
        }
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        mInflater = LayoutInflater.from(this.context);
        // A null group list keeps the empty default list, so getCount returns 0.
        if(TheNhom != null) {
            mItems = TheNhom;
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }


    @Override
    public ItemNhomTuVung getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order, not the items themselves.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup group) {
        View v = view;
        ImageView picture;
        TextView name;
        if(v == null) {
            v = mInflater.inflate(R.layout.grid_item, group, false);
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.txtTenNTV, v.findViewById(R.id.txtTenNTV));
            v.setTag(R.id.text, v.findViewById(R.id.text));
        }
        picture = (ImageView)v.getTag(R.id.picture);
        name = (TextView)v.getTag(R.id.txtTenNTV);
        ItemNhomTuVung item = getItem(i);
        try {
            Field myField = R.drawable.class.getField(item.drawableId);
            final int drawableId = ((int) myField.get(null));
            Picasso.with(context)
                    .load(drawableId)
                    .into(picture);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        name.setText(item.Name);
        return v;
    }
}
