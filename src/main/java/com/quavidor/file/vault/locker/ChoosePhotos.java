/*
 * Lists the device's gallery images in a grid, lets the user tick some, and moves the ticked files
 * into a hidden folder on external storage. For each moved file it also removes the file's
 * MediaStore row and records the new name and old path in MediaDB. onCreate calls init, which sets
 * up the toolbar and the image loader, checks the storage permission and fills imagesPaths.
 * ImageAdapter holds that same list and keeps tick state by position. The lock button collects the
 * ticked paths and starts LockAsync, which moves the files off the main thread, then returns
 * RESULT_OK and finishes. Banner and interstitial ads are loaded alongside.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selvedex.utils.MediaDB;
import com.selvedex.utils.ToastAdListener;
import com.selvedex.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChoosePhotos extends ActionBarActivity {

    /**
     * Raised only when a file is copied because renaming failed, then saved as "photo_count"; it
     * starts at 0 for each new instance of this screen, so the saved value counts only this
     * screen's copies.
     */
    int count = 0;

    /**
     * Built once at class load; the trailing slash lets file names be appended directly, and the
     * leading dots keep both folder levels hidden from plain directory listings.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PixnArt123/.Photos/";
    ImageAdapter imageAdapter;
    TextView lockImagebutton;
    GridView gridView;

    private Toolbar mToolBar;

    /**
     * The adapter keeps this exact list object, so paths added after a late permission grant
     * appear once notifyDataSetChanged is called.
     */
    ArrayList<String> imagesPaths = new ArrayList<String>();

    ArrayList<String> images = new ArrayList<String>();

    /**
     * Created in LockAsync.onPreExecute and read again in onProgressUpdate and onPostExecute.
     */
    ProgressDialog loading = null;

    boolean permission;

    private InterstitialAd interstitialAds;

    FrameLayout adBar;

    ImageLoader imageLoader;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);

        init();

        // nextInt(2) yields 0 or 1, so the interstitial is requested on roughly half of the
        // openings.
        int add = new Random().nextInt(2);
        Log.e("newactvitiy", "newactivity" + add);
        if (add == 1) {
            firsttimeloadad();
        }
    }

    public void init() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolBar != null) {

            setSupportActionBar(mToolBar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolBar.setNavigationIcon(R.drawable.iv_photo_cancel);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.photo_text));
        }

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lockImagebutton = (TextView) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);

        // The loader is a process-wide singleton and is initialised with the default configuration
        // here.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getBaseContext());
        imageLoader.init(config);

        // A stub drawable shows while loading and for empty URIs; RGB_565 uses two bytes per pixel
        // instead of four, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iv_photo_back)
                .showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
                .cacheOnDisc().build();

        // When the permission is missing this also asks for it and returns false, so the list
        // stays empty until onRequestPermissionsResult fills it.
        permission =isStoragePermissionGranted();

        if (permission) {
            getallGalleryimages();
        }

        // The adapter is created even when the list is empty, so later additions only need a
        // refresh.
        imageAdapter = new ImageAdapter(this, R.layout.imagegrid, imagesPaths);

        gridView.setAdapter(imageAdapter);

        lockImagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                    if (mTempArry.size() > 0) {
                        // The "photo_hide" flag is written as soon as the dialog is shown rather
                        // than when OK is tapped, so the explanation dialog appears only on the
                        // first lock attempt.
                        if (Utils.getFromUserDefaults(getApplicationContext(), "photo_hide").isEmpty()) {
                            addMessageDailogue(mTempArry);
                            Utils.saveToUserDefaults(getApplicationContext(), "photo_hide", "1");
                        } else {
                            // The folder must exist before LockAsync renames or copies files into
                            // it.
                            createImageDir();
                            new LockAsync(mTempArry).execute();
                        }
                    } else {

                        Toast.makeText(ChoosePhotos.this, "Select at least one photo", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The bar stays hidden until the banner listener reports AD_LOADED through adHandler.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }


    /**
     * Caches the views of one grid cell so that recycled cells skip findViewById.
     */
    public class ViewHolder {
        ImageButton mCheckBox;
        ImageView folderpicture;
        ImageView picture1;
    }

    /**
     * Queries every external image's file path, newest modification first, and appends the paths
     * to imagesPaths without clearing the list beforehand.
     */
    public void getallGalleryimages() {
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media.DATE_MODIFIED};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, sortOrder);

        if (cursor != null) {
            for (int n = 0; n < cursor.getCount(); n++) {
                cursor.moveToPosition(n);

                String photosPath = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                try {
                    imagesPaths.add(photosPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Grid adapter over the shared path list. booleanArray maps a list position to its ticked
     * state, so ticks stay correct only while the list order is unchanged.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        ArrayList<String> mList;
        LayoutInflater mInflater;
        Context mContext;

        SparseBooleanArray booleanArray;

        public ImageAdapter(Context context, int resoureid,
                            ArrayList<String> objects) {
            super(context, resoureid, objects);

            mContext = context;

            mInflater = LayoutInflater.from(mContext);
            mList = new ArrayList<String>();
            // This replaces the new empty list, so mList is the caller's list itself and not a
            // copy.
            mList = objects;

            // Positions that were never tapped read as false, so every cell starts unticked.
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
         * Returns the ticked paths in list order, for example positions 0 and 3 of a five-item
         * list.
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

        public Integer getCheckedcounts() {

            // Counting starts at 1 here, so two ticked items give 3; getCheckedCountForTextView
            // below starts at 0 and gives 2.
            Integer mCount = 1;

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {

                    mCount = mCount + 1;

                }
            }
            return mCount;
        }

        /**
         * The click listener uses this exact count to decide whether the lock button looks active.
         */
        public Integer getCheckedCountForTextView() {

            Integer mCount = 0;

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {

                    mCount = mCount + 1;

                }
            }
            return mCount;

        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.imagegrid, null);

                holder = new ViewHolder();

                holder.folderpicture = (ImageView) convertView
                        .findViewById(R.id.picture);

                holder.mCheckBox = (ImageButton) convertView
                        .findViewById(R.id.rememberMeCheckBox);

                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);


                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            // A recycled cell still shows its previous item's look, so the tick icon and overlay
            // are reset from booleanArray on every bind.
            boolean checkState = booleanArray.get(position);
            if (checkState) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                // This colour string is ARGB, giving a translucent dark layer over a ticked
                // picture.
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }


            String filedirectorypath = mList.get(position);

            imageLoader.displayImage("file://" + filedirectorypath, holder.folderpicture, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Replaces the loaded bitmap with a copy whose longer side is 200 px
                            // to limit memory in the grid.
                            holder.folderpicture.setImageBitmap(scaleDown(loadedImage, 200, true));
                        }
                    });


            // A fresh listener on each bind captures the current position, so a recycled cell
            // toggles the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View mRootView) {

                    boolean currentCheck = booleanArray.get(position);
                    ImageButton check = (ImageButton) mRootView.findViewById(R.id.rememberMeCheckBox);
                    ImageView picture1 = (ImageView) mRootView.findViewById(R.id.picture1);
                    if (currentCheck) {
                        check.setBackgroundResource(0);
                        picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    // Both checks read the old value, so exactly one of the two branches runs.
                    if (!currentCheck) {
                        check.setBackgroundResource(R.drawable.iv_check_selected);
                        picture1.setBackgroundColor(Color.parseColor("#55000000"));
                    }

                    // The flipped state is stored after the tapped cell is redrawn directly,
                    // without rebinding the grid.
                    booleanArray.put(position, !currentCheck);

                    // The cast holds because this adapter is built with the activity as its
                    // context; the button turns grey again once every tick is cleared.
                    if (getCheckedCountForTextView() > 0) {
                        ((ChoosePhotos) mContext).lockImagebutton.setBackgroundResource(R.drawable.drawable_button);
                    } else {
                        ((ChoosePhotos) mContext).lockImagebutton.setBackgroundResource(R.drawable.drawable_button_gray);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Scales by the smaller of the two ratios so the image fits a square box; 800x600 with 200
     * gives min(0.25, 0.333) = 0.25, so 200x150, and 100x50 gives ratio 2, so it is enlarged to
     * 200x100.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height,
                filter);
        return newBitmap;
    }

    /**
     * Leaves an existing folder alone; otherwise mkdirs also creates the missing parent folder.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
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
     * Moves the given paths into hideImage; progress values are strings of the form "moved/total".
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {

        ArrayList<String> mTempArry;
        /**
         * Counts only files whose copy threw an IOException; these are reported in the final
         * toast.
         */
        int failed = 0;

        public LockAsync(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        /**
         * Runs on the main thread before the work starts; failures showing the dialog are ignored
         * so the move still runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading = new ProgressDialog(ChoosePhotos.this);
                loading.setMessage("Encrypt photos... ");
                loading.show();

            } catch (Exception e) {
            }
        }

        protected Void doInBackground(Void... params) {

            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;

            // A single database connection serves the whole loop and is closed after it.
            MediaDB db = new MediaDB(ChoosePhotos.this);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++) {
                Log.e("old path", "" + mTempArry.get(i));
                File fileinDirectory = new File(mTempArry.get(i));

                File newfilee = new File(hideImage + fileinDirectory.getName());
                // a name already in the vault keeps its file: this one gets a numbered name
                for (int n = 1; newfilee.exists(); n++) {
                    // For example, if photo.jpg is already in the vault, the next file is tried as
                    // 1_photo.jpg, then 2_photo.jpg, and so on.
                    newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
                }

                Log.e("new path", newfilee.getPath());

                // renameTo moves the file without copying but returns false when it cannot, for
                // example across file systems, which leads to the copy branch.
                boolean renamed = fileinDirectory.renameTo(newfilee);

                if (renamed) {

                    try {
                        // Deleting the MediaStore row that matches the old path stops galleries
                        // from listing the moved image; the database row keeps the vault name next
                        // to the original path.
                        ChoosePhotos.this.getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{fileinDirectory.getPath()});
                        db.insertImage(newfilee.getName(),
                                fileinDirectory.getPath());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    filesmoved++;
                    // Only renamed files advance this counter; three renamed files publish "1/3",
                    // "2/3" and "3/3", while copied files publish nothing.
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                } else {
                    // Moving failed: fall back to copying the file and deleting the original

                    try {
                        // Copies byte for byte into the vault name; only after the copy succeeds
                        // are the MediaStore row, the database record and the original file dealt
                        // with.
                        copyFile(fileinDirectory,
                                newfilee);

                        ChoosePhotos.this.getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{fileinDirectory.getPath()});
                        db.insertImage(newfilee.getName(),
                                fileinDirectory.getPath());
                        fileinDirectory.delete();
                        Log.e("rename", "" + renamed);


                        count++;
                        Utils.saveIntegerToUserDefaults(getApplicationContext(), "photo_count", count);


                    } catch (IOException e) {
                        e.printStackTrace();
                        // the original stays where it was; a partial copy is removed
                        newfilee.delete();
                        failed++;
                    }
                }

            }
            db.close();
            // Apps cannot send the mounted broadcast from KitKat onward, so newer releases ask the
            // scanner to scan the storage root, while older ones trigger a full rescan with the
            // mounted broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                ChoosePhotos.this.sendBroadcast(mediaScanIntent);
            } else {

                ChoosePhotos.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is the "moved/total" string from publishProgress.
            loading.setMessage(values[0] + "  Encrypt Photos... ");
        }

        /**
         * Runs on the main thread after the loop. It closes the dialog, sets the flag on
         * PhotoLockActivity, returns RESULT_OK and closes this screen.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }

            PhotoLockActivity.isPefresh = true;
            setResult(RESULT_OK);
            finish();
            // With one failure among four files the text reads "Photos Encryption failed for 1 of
            // 4".
            Toast.makeText(ChoosePhotos.this, failed == 0 ? "Photos Encryption Done"
                    : "Photos Encryption failed for " + failed + " of " + mTempArry.size(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When both absolute paths are equal, nothing is copied; otherwise the destination is created
     * or overwritten. Both paths return true, so failures surface only as an IOException.
     */
    private boolean copyFile(File src, File dst) throws IOException {

        if (!src.getAbsolutePath().toString()
                .equals(dst.getAbsolutePath().toString()))

        {

            // try-with-resources closes both streams even when reading or writing throws.
            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {

                byte[] buff = new byte[1024];

                int len;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // len bytes actually read.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Swaps or adds an extension and renames the file on disk; "a/b.jpg" with "dat" becomes
     * "a/b.dat", and "a/b" becomes "a/b.dat".
     */
    public static boolean renameFileExtension(String source, String newExtension) {
        String target;
        String currentExtension = getFileExtension(source);

        if (currentExtension.equals("")) {
            target = source + "." + newExtension;
        } else {
            // Pattern.quote makes the dot literal and $ anchors the match to the end of the
            // string; quoteReplacement keeps any $ or \ in the new extension literal.
            target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
        }

        return new File(source).renameTo(new File(target));
    }

    /**
     * Returns the text after the last dot. A leading dot (".nomedia") or a trailing dot ("a.")
     * gives an empty string because of the bounds on i.
     */
    public static String getFileExtension(String f) {
        String ext = "";
        int i = f.lastIndexOf('.');

        if (i > 0 && i < f.length() - 1) {
            ext = f.substring(i + 1);
        }
        return ext;
    }

    /**
     * Shows a title-less dialog on a transparent window so that only the layout's own shape is
     * visible. OK closes it, makes sure the folder exists and starts LockAsync with the same
     * selection.
     */
    private void addMessageDailogue(final ArrayList<String> mTempArry) {

        final Dialog dialog = new Dialog(ChoosePhotos.this);
        Window window = dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);
        TextView tvOK = (TextView) dialog.findViewById(R.id.tvOK);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                createImageDir();
                new LockAsync(mTempArry).execute();
            }
        });
        dialog.show();
    }

    /**
     * Below Android M the permission is granted at install, so the method returns true. From M it
     * returns false when the permission is missing and asks for it with request code 1; the answer
     * arrives later in onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard","Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v("sdcard","Permission is granted");
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because only one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == 1) {
                // the screen is set up already: only the list waited for the permission
                getallGalleryimages();
                // The adapter holds imagesPaths itself, so a refresh is enough to show the newly
                // added paths.
                imageAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Builds an interstitial and shows it as soon as it finishes loading; a failed load is only
     * passed on to ToastAdListener.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    Handler adHandler;
    AdView adView;

    /**
     * The handler receives messages from BannerAdListner. On AD_LOADED it shows the ad bar, other
     * codes are ignored, and it returns false in every case. The smart banner is centred
     * horizontally in the given frame.
     */
    private void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case BannerAdListner.AD_LOADED:
                        adBar.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }
}
