/*
 * Adapter that turns a list of NgonNgu items into rows using the activity_dong_ngon_ngu layout.
 * Each row shows the item's TenChuan in textViewNgonNgu.
 */
package com.garmedor.greek5000wordswithpictures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapterNgonNgu extends ArrayAdapter<NgonNgu> {

    /**
     * Holds the most recent non-null item seen by getView, overwritten on each such call.
     */
    public NgonNgu ngonNgu;
    public ListAdapterNgonNgu(Context context, int textViewResourceId,
                List<NgonNgu> objects) {
        super(context, textViewResourceId, objects);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public  View getView(int position, View convertView, @NonNull ViewGroup parent){
        // Recycled rows are reused, so only a fresh row is inflated, without attaching it to the
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.activity_dong_ngon_ngu, null);
        }

        if(getItem(position) != null)
        {ngonNgu = getItem(position);}

        TextView txtV = (TextView) convertView.findViewById(R.id.textViewNgonNgu);

        // With a null TenChuan the text is left unchanged, so a reused row keeps its earlier text.
        if (ngonNgu.TenChuan != null){
            txtV.setText(ngonNgu.TenChuan);
        }

        return convertView;
    }



}
