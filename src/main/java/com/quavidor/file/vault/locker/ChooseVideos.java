/*
 * Lists the video paths the MediaStore reports in a grid, loads their thumbnails in the
 * background, lets the user tick videos, and moves the ticked files into the hidden folder named
 * by hideVideo. The activity and ImageAdapter share one ArrayList of paths, and the adapter's
 * SparseBooleanArray keeps the tick state by grid position. Tapping the lock button passes the
 * ticked paths to LockAsync. For each file it manages to move, LockAsync renames or copies it,
 * removes its MediaStore row and records its new name with the original path in MediaDB; then it
 * sets RESULT_OK and finishes. The list stays empty until storage permission is granted, and the
 * banner ad bar appears only after an ad loads.
 */
package com.quavidor.file.vault.locker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvedex.utils.MediaDB;
import com.selvedex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.WeakHashMap;

public class ChooseVideos extends ActionBarActivity {

    /**
     * Folder every chosen video is moved into; it ends with a slash, so LockAsync appends a file
     * name (or a numbered name) directly.
     */
    public static final String hideVideo = Environment.getExternalStorageDirectory()
            + "/.PixnArt123/.Videos/";

    GridView gridView;

    ImageAdapter imageAdapter;

    boolean permission;

    Handler adHandler;

    FrameLayout adBar;

    AdView adView;

    /**
     * The same list instance becomes the adapter's mList, so paths appended here show in the grid
     * after notifyDataSetChanged.
     */
    ArrayList<String> videosPaths = new ArrayList<String>();

    /**
     * Incremented only in LockAsync's copy-and-delete branch and saved under "videos_count" after
     * each such move.
     */
    int count = 0;

    /**
     * Thumbnail cache keyed by video path; a null value means a thumbnail was already requested or
     * could not be made. Because it is a WeakHashMap, an entry can vanish once nothing else holds
     * its key string, and getView then requests that thumbnail again.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();

    TextView lockImagebutton;

    /**
     * Created in LockAsync.onPreExecute and updated from onProgressUpdate, so it is only valid
     * while a LockAsync runs.
     */
    ProgressDialog loading = null;
    private Toolbar toolbar;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);

        // The value only appears in the log line below.
        int randomNumber = new Random().nextInt(3);

        Log.e("newactvitiy", "newactivity" + randomNumber);


        init();

    }

    /**
     * The order matters: the path list is filled before the adapter is built around it. If
     * permission is still pending, the grid starts empty and onRequestPermissionsResult fills the
     * same list later.
     */
    public void init() {
       toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.video_text));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lockImagebutton = (TextView) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        // Requests the permission with code 1 when it is missing, and returns false until the user
        // answers.
        permission = isStoragePermissionGranted();
        if (permission) {
            getalDirectorywithvideos();
        }

        // The list instance is passed to the adapter, not a copy, which is what lets later appends
        // reach the grid.
        imageAdapter = new ImageAdapter(this, R.layout.imagegrid, videosPaths);
        gridView.setAdapter(imageAdapter);

        lockImagebutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();

                    if (mTempArry.size() > 0) {

                        // An empty "videos_hide" value means nothing has been hidden before, so
                        // the one-time dialog is shown and its OK button starts the move. The flag
                        // is set to "1" right away, so later taps go straight to the else branch
                        // even if the dialog was closed without OK.
                        if (Utils.getFromUserDefaults(getApplicationContext(), "videos_hide").equals("")) {
                            addMessageDailogue(mTempArry);
                            Utils.saveToUserDefaults(getApplicationContext(), "videos_hide", "1");
                        } else {
                            // The folder must exist before LockAsync renames or copies files into
                            // it.
                            createImageDir();
                            new LockAsync(mTempArry).execute();
                        }

                    } else {
                        Toast.makeText(ChooseVideos.this, "Select at least one video", Toast.LENGTH_LONG)
                                .show();
                    }

                }

            }
        });

        // The bar stays hidden until the ad handler in LoadBannerAd receives AD_LOADED.
        adBar = (FrameLayout) findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);


    }

    /**
     * Reads only the DATA column, which holds each video's file path, and appends each row to
     * videosPaths. It appends rather than replaces, so each call adds the whole set again.
     */
    public void getalDirectorywithvideos() {

        String[] projection = {MediaStore.Video.Media.DATA};

        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String videopath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                videosPaths.add(videopath);

            }
        }

    }

    /**
     * Makes a micro-kind frame from the video and crops it to 200x200, recycling the first bitmap.
     * If any step throws, the method returns whatever thumb held at that moment, which may be
     * null. The caller treats null as "no picture".
     */
    public Bitmap generateThum(String filePath) {
        Bitmap thumb = null;

        try {
            thumb = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(thumb, 200, 200,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return thumb;
    }

    /**
     * mkdirs also creates the missing parent folders of the hidden path.
     */
    public void createImageDir() {

        File dir = new File(hideVideo);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");

        } else {
            try {
                dir.mkdirs();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shown only on the first hide. Its OK button does the same thing as the lock button's else
     * branch: it creates the folder and starts LockAsync with the same ticked paths.
     */
    private void addMessageDailogue(final ArrayList<String> mTempArry) {
        final Dialog dialog = new Dialog(ChooseVideos.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dailogue_hidden);

        TextView tvOK = (TextView) dialog.findViewById(R.id.tvOK);

        tvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                createImageDir();
                new LockAsync(mTempArry).execute();

            }
        });

        dialog.show();
    }


    /**
     * Returns true below API 23, or when the permission is already held. Otherwise it asks for the
     * permission with request code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");

            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                isPermission = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");

        }

        return isPermission;
    }

    /**
     * Only permissions[0] and grantResults[0] are checked, because the request above asks for a
     * single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == 1) {
                // the screen is set up already: only the list waited for the permission
                getalDirectorywithvideos();
                // Needed because the adapter was built while the list was empty; the list it holds
                // is the same one that was just filled.
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Grid adapter over the shared path list. It draws the tick overlay and lock button look from
     * booleanArray, and reports ticked paths to the lock button handler.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList;
        /**
         * Maps grid position to ticked; a position never set reads as false.
         */
        SparseBooleanArray booleanArray;

        public ImageAdapter(Context context, int resoureid,
                            ArrayList<String> imageList) {
            super(context, resoureid, imageList);

            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
            mList = new ArrayList<String>();
            mList = imageList;
            booleanArray = new SparseBooleanArray();

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns ticked paths in grid order, or an empty list when none are ticked, which makes
         * the lock button show its toast.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {

                    mTempArry.add(mList.get(i));
                }

            }

            return mTempArry;
        }

        /**
         * Starts at 1, so the result is one more than the ticked count: two ticked videos give 3.
         */
        public Integer getCheckedcounts() {

            Integer checked = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {

                    checked += 1;
                }
            }

            return checked;
        }

        /**
         * Exact number of ticked positions; the click handler uses it to switch the lock button
         * between active and gray.
         */
        public Integer getCheckedCountForTextView() {
            Integer checked = 0;

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {

                    checked += 1;

                }

            }
            return checked;
        }

        /**
         * Uses the ViewHolder pattern. Every call redraws the tick state, because a recycled cell
         * still shows its last position's state.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.imagegrid, null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Ticked cells get the selected check image and a dark translucent overlay; unticked
            // cells get neither.
            boolean checkState = booleanArray.get(position);
            if (checkState) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                // The color literal is a dark translucent overlay.
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1
                        .setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            String path = mList.get(position);
            // the cell now shows this path: a thumbnail still coming for another goes to its own cell
            holder.folderpicture.setTag(path);

            try {

                // containsKey is also true for the null placeholder, so a pending or failed
                // thumbnail shows blank and is not requested again.
                if (bitmapArray.containsKey(path)) {
                    holder.folderpicture.setImageBitmap(bitmapArray.get(path));

                } else {
                    // Clears the recycled cell's old picture so it does not show the wrong video
                    // while the new thumbnail loads.
                    holder.folderpicture.setImageBitmap(null);
                    // The placeholder is added right after the task starts, so scrolling back to
                    // this cell does not start a second task.
                    new GetthumbnailTask().execute(path);
                    bitmapArray.put(path, null);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener captures this call's position, and the listener is replaced each time
            // the cell is reused, so a tap always toggles the position the cell shows now.
            convertView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(final View v) {
                    // Reads false for a position never tapped, so the first tap ticks it.
                    final boolean value = booleanArray.get(position);
                    ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    ImageView picture1 = (ImageView) v.findViewById(R.id.picture1);
                    if (value) {
                        btn.setBackgroundResource(0);
                        picture1.setBackgroundColor(getResources()
                                .getColor(android.R.color.transparent));

                    }
                    if (!value) {
                        btn.setBackgroundResource(R.drawable.iv_check_selected);
                        picture1.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    // The state flips only after the views are redrawn from the old value.
                    booleanArray.put(position, !value);

                    // For example, unticking the last ticked video makes the count 0 and grays the
                    // lock button.
                    if (getCheckedCountForTextView() > 0) {
                        ChooseVideos activity = (ChooseVideos) mContext;
                        activity.lockImagebutton.setBackgroundResource(R.drawable.drawable_button);
                    } else {
                        ChooseVideos activity = (ChooseVideos) mContext;
                        activity.lockImagebutton.setBackgroundResource(R.drawable.drawable_button_gray);
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Holds a cell's views so getView skips findViewById on reused cells.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }


    /**
     * Moves the ticked files off the UI thread and shows a progress dialog. When it ends it
     * finishes the activity with RESULT_OK.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {

        ArrayList<String> mTempArry;
        /**
         * Counts files whose copy threw; each one is left in place and reported in the closing
         * toast.
         */
        int failed = 0;

        public LockAsync(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        /**
         * Errors while showing the dialog are swallowed, so the move still runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading = new ProgressDialog(ChooseVideos.this);
                loading.setMessage("Encryption Videos... ");
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            boolean renamed;

            File newfilee;

            // One database connection serves the whole loop and is closed after it.
            MediaDB db = new MediaDB(ChooseVideos.this);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++) {

                // The file's name is what gets stored in the vault folder.
                File fileinDirectory = new File(mTempArry.get(i));

                newfilee = new File(hideVideo + fileinDirectory.getName());
                // a name already in the vault keeps its file: this one gets a numbered name
                for (int n = 1; newfilee.exists(); n++) {
                    newfilee = new File(hideVideo + n + "_" + fileinDirectory.getName());
                }
                Log.d("new path", " " + newfilee.getPath());

                // renameTo returns false when it cannot move the file, for example across storage
                // volumes; the else branch then copies the file and deletes the original.
                renamed = fileinDirectory.renameTo(newfilee);

                if (renamed) {
                    Log.e("file moved", "true " + newfilee.getPath());

                    try {
                        // The row is matched by its old path so media apps stop listing the file.
                        // MediaDB then gets the new name and the original path.
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?",
                                new String[]{fileinDirectory.getPath()});

                        // Insert data into hidden file database
                        db.insertVideo(newfilee.getName(), fileinDirectory.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    filesmoved += 1;
                    // Publishes text such as "3/10", meaning the third of ten files moved. Only
                    // the rename branch publishes progress.
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                } else {

                    try {
                        // On an IOException the catch below skips the delete and the database
                        // steps for this file.
                        copyFile(fileinDirectory, newfilee);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // the original stays where it was and is not recorded; a partial copy is removed
                        newfilee.delete();
                        failed++;
                        continue;
                    }

                    // Deletion from media store passing DATA and its real path
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + "=?",
                            new String[]{fileinDirectory.getPath()});

                    // Insert data into hidden file database
                    db.insertVideo(newfilee.getName(), fileinDirectory.getPath());
                    // The original is deleted only after the copy finished and was recorded.
                    fileinDirectory.delete();

                    Log.e("rename", "" + renamed);

                    // Only this copy branch counts toward "videos_count".
                    count++;
                    
                    Utils.saveIntegerToUserDefaults(getApplicationContext(), "videos_count", count);

                }

            }
            db.close();

            // Asks the media scanner to look at the whole external storage root, so media lists
            // drop the moved files.
            String storageUri = "file://" + Environment.getExternalStorageDirectory();

            // From KitKat onward a single scan request is sent; older versions get a mounted
            // broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(storageUri);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(storageUri)));

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // For example, the message reads "3/10  Encrypt Videos... ".
            loading.setMessage(values[0] + "  Encrypt Videos... ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }
            VideoLockActivity.isPefresh = true;
            setResult(RESULT_OK);
            finish();
            // For example, one failed copy out of four ticked videos gives "Videos Encryption
            // failed for 1 of 4".
            Toast.makeText(ChooseVideos.this, failed == 0 ? "Videos Encryption Done"
                    : "Videos Encryption failed for " + failed + " of " + mTempArry.size(), Toast.LENGTH_LONG)
                    .show();

        }

    }

    /**
     * Copies src to dst in 1024-byte chunks and lets any IOException reach the caller. Returning
     * early for identical paths avoids opening the source for writing, which would empty it before
     * it is read.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        // if source and destination same, skip copy file!
        if (src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            return true;
        }

        // Try-with-resources closes both streams, even when a read or write throws.
        try (InputStream is = new FileInputStream(src);
             OutputStream os = new FileOutputStream(dst)) {

            byte[] buff = new byte[1024];
            int len;

            // read returns -1 at end of file, which ends the loop.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
        }

        return true;

    }

    /**
     * Builds one path's thumbnail off the UI thread, stores it in bitmapArray, and shows it in
     * whichever grid cell is now tagged with that path.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {

        String key;

        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept in a field so onPostExecute knows which path the bitmap belongs to.
            key = params[0];

            Bitmap btm = generateThum(params[0]);

            return btm;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }
            // Overwrites the null placeholder. A null result still keeps the key, so getView does
            // not retry.
            bitmapArray.put(key, bitmap);

            // the cell that asked may show another video by now: use the one that shows this one
            ImageView imageView = (ImageView) gridView.findViewWithTag(key);
            // Null when no visible cell shows this path any more; the bitmap then waits in the
            // cache for the next getView.
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Adds a smart banner to the frame and loads it. The listener passes events to adHandler,
     * whose callback makes the hidden bar visible on AD_LOADED.
     */
    private void LoadBannerAd(FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == BannerAdListner.AD_LOADED) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler run its own handleMessage after this callback.
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, adHandler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);

        frame.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        System.out.println("admob called");

    }


}
