/*
 * Lists recorded hack attempts read from MediaDB, with each row showing a front and a back
 * picture, a timestamp and the label of the app involved, and lets the user erase them all. init
 * configures the shared image loader, wires the delete button and calls setAdapter. setAdapter
 * reloads the records from the database and switches between the list and the empty-state text.
 * The delete button removes the picture directory on external storage and the database rows, then
 * calls setAdapter again to refresh the screen.
 */
package com.selvedex.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavidor.file.vault.locker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvedex.utils.Hack;
import com.selvedex.utils.MediaDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HackAttemptFragment extends Fragment{

    ListView listview;
    TextView textview, delete1;

    ImageLoader imageLoader;
    private DisplayImageOptions options;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hack, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        // getInstance returns a process-wide loader, and it is initialised here with the default
        // configuration on each init.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Both the stub and the empty-URI image fall back to the launcher icon. RGB_565 uses two
        // bytes per pixel, and memory plus disk caching avoids decoding a picture again while
        // scrolling.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        listview = (ListView) view.findViewById(R.id.list);
        textview = (TextView) view.findViewById(R.id.textview);

        delete1 = (TextView) view.findViewById(R.id.delete1);
        // Made visible here, but setAdapter hides it again when there are no records.
        delete1.setVisibility(View.VISIBLE);

        delete1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picture directory and everything in it are deleted before the database rows,
                // so the files and the records are cleared in the same click.
                String path = Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/";
                File file = new File(path);
                DeleteRecursive(file);
                MediaDB dbh = new MediaDB(getActivity());
                dbh.open();
                dbh.deleteHack();
                dbh.close();
                // The reload now finds an empty list, which hides the list and the button and
                // shows the text.
                setAdapter();
            }
        });

        setAdapter();
    }

    public void setAdapter() {

        // The database is opened, read and closed on each call, so the list is a snapshot, and
        // later changes need another setAdapter call.
        MediaDB dbh = new MediaDB(getActivity());
        dbh.open();
        List<Hack> list = dbh.getHacks();
        dbh.close();
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }

        // Each call builds a new adapter that replaces the previous one instead of updating it.
        customAdapter adapter = new customAdapter(getActivity(), list);
        listview.setAdapter(adapter);
    }
    /**
     * Caches the row's child views so that a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView front, back;
        TextView app, time;
    }

    public class customAdapter extends ArrayAdapter<Hack> {
        Context mContext;
        LayoutInflater mInflater;

        List<Hack> mList = new ArrayList<Hack>();


        public customAdapter(Context context, List<Hack> list) {
            // Only the row layout goes to the superclass, and the rows are kept in mList, which is
            // why getCount is overridden to read mList.
            super(context, R.layout.list_hack);

            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            // Keeps a reference to the caller's list; the assignment itself does not copy it.
            mList=list;
        }

        @Override
        public int getCount(){
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means a new row, so it is inflated and given a holder; otherwise
            // the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_hack, null);
                holder = new ViewHolder();

                holder.front = (ImageView) convertView.findViewById(R.id.front);
                holder.back = (ImageView) convertView.findViewById(R.id.back);

                holder.app = (TextView) convertView.findViewById(R.id.app);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Hack obj = mList.get(position);
            String fpath = obj.getPath();
            String app = obj.getApp();

            // The back picture path is derived by name, so /x/frontPic_12.jpg becomes
            // /x/backPic_12.jpg, with every occurrence of frontPic replaced.
            String bpath = fpath.replace("frontPic", "backPic");


            imageLoader.displayImage("file://" + fpath, holder.front, options);
            imageLoader.displayImage("file://" + bpath, holder.back, options);

            holder.time.setText(obj.getTimestamp());

            try {
                PackageManager packageManager = getActivity().getPackageManager();
                // The stored app value is used as a package name and resolved to the installed
                // app's label.
                ApplicationInfo applicationInformation = packageManager.getApplicationInfo(app, PackageManager.GET_META_DATA);
                final String applicationName = (String) packageManager.getApplicationLabel(applicationInformation);

                holder.app.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                // if the package is not found, leave the label empty
                e.printStackTrace();
                holder.app.setText("");
            }


            return convertView;
        }
    }

    /**
     * Deletes depth-first, removing the children before their directory, because a non-empty
     * directory cannot be deleted; it also works when given a plain file.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }
}
