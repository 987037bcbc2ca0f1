package com.selvedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavidor.file.vault.locker.R;
import com.selvedex.object.AppThemeInfo;

/**
 * Grid cells for the theme apps list: the icon loaded from its URL, the title and the
 * description.
 */
public class ThemeListAdapter1 extends ArrayAdapter<AppThemeInfo.Data> {

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public ThemeListAdapter1(Context context) {
        super(context, R.layout.item_theme_app);
        mInflater = LayoutInflater.from(context);
        // The app's own loader sets up the shared universal-image-loader when nothing has yet.
        new com.selvedex.imageloader.ImageLoader(context);
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_theme_app, parent, false);
        }
        AppThemeInfo.Data data = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
        TextView title = (TextView) convertView.findViewById(R.id.tvAppTitle);
        TextView description = (TextView) convertView.findViewById(R.id.tvAppDescription);
        mImageLoader.displayImage(data.Icon, icon);
        title.setText(data.Title);
        description.setText(data.Description);
        return convertView;
    }
}
