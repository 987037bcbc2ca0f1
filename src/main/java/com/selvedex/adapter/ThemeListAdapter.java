package com.selvedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavidor.file.vault.locker.R;
import com.selvedex.utils.Constant;
import com.selvedex.utils.Utils;

/**
 * One picture per theme; the cell at the position saved under Constant.PARAM_VALID_IVDONETHEME
 * (0 when none is saved) carries the check mark.
 */
public class ThemeListAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mImages;
    private LayoutInflater mInflater;

    public ThemeListAdapter(Context context, int[] images) {
        mContext = context;
        mImages = images;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        return mImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_theme, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.ivTheme);
        ImageView check = (ImageView) convertView.findViewById(R.id.ivThemeCheck);
        image.setImageResource(mImages[position]);
        // Read on every bind, so re-setting the adapter after a save moves the mark.
        int selected = Utils.getFromUserDefaults1(mContext, Constant.PARAM_VALID_IVDONETHEME);
        check.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
