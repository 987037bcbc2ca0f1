/*
 * Shows the files in a hidden folder as a selectable image grid and moves the chosen ones back out
 * to their recorded original folders. init sets up the toolbar, image loader, views and listeners.
 * Once storage permission is held, GetHidenPhotos lists the folder off the main thread, and its
 * onPostExecute installs an ImageAdapter over photosPaths. A long press puts the adapter into
 * selection mode, tracked by the shared enableSelectionMode flag, and the unlock button hands the
 * checked paths to Unlockphotos. Unlockphotos moves each file, registers it with the media store
 * and calls init again to rebuild the grid; onStart also reruns init when the static isPefresh
 * flag is set.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvedex.fivestar.FiveStarsDialog;
import com.selvedex.fivestar.NegativeReviewListener;
import com.selvedex.fivestar.ReviewListener;
import com.selvedex.utils.MediaDB;
import com.selvedex.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements both review callbacks so this activity can be handed to each rating dialog as its
 * negative and general review listener.
 */
public class PhotoLockActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {

    ImageLoader imageLoader;
    private DisplayImageOptions options;
    ImageAdapter imageAdapter;
    RelativeLayout layout,lay_nodata;
    /**
     * Filled by GetHidenPhotos and passed by reference into ImageAdapter, so the adapter's list
     * and this field are the same object; init replaces it with a new empty list on each run.
     */
    ArrayList<String> photosPaths;
    /**
     * Static so it can be set from elsewhere; onStart reruns init and clears it when true, and
     * init itself also resets it to false.
     */
    public static boolean isPefresh = false;
    ImageButton addButton;
    TextView unlockImagebutton;
    /**
     * Shared by the adapter's click and long-click handlers: while true a tap toggles a cell's
     * check instead of opening the full-screen viewer, and it is cleared when the last checked
     * cell is unchecked or an unlock finishes.
     */
    public boolean enableSelectionMode = false;
    GridView gridView;
    NativeExpressAdView nativeExpressAdView;
    boolean permission;
    private Toolbar toolbar;
    public FrameLayout frameLayout;
    /**
     * Created in Unlockphotos.onPreExecute and read by its progress and post-execute callbacks, so
     * it stays null until the first unlock starts.
     */
    ProgressDialog loading=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lockphoto);
        init();

    }

    /**
     * Called from onCreate, from onStart when isPefresh is set, and after each unlock finishes;
     * each call resets the layout to its empty state, starts a fresh folder scan and puts a new
     * native ad view in the ad frame in place of the last.
     */
    public void init() {
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("Photos");
        }
        // The toolbar's up arrow simply behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                }
            });

        // ImageLoader is a process-wide singleton; it is initialised with a default configuration
        // built from this activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(PhotoLockActivity.this));
        // Stub and empty-URI placeholders share one drawable; RGB_565 uses two bytes per pixel
        // instead of ARGB_8888's four for grid thumbnails, and both memory and disk caching are
        // on.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iv_photo_back)
                .showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        isPefresh=false;
        lay_nodata=(RelativeLayout) findViewById(R.id.lay_nodata);
        layout=(RelativeLayout) findViewById(R.id.layout);
        addButton=(ImageButton)findViewById(R.id.addImageButton);
        unlockImagebutton=(TextView)findViewById(R.id.unlockImagebutton);
        gridView=(GridView)findViewById(R.id.gridview);
        photosPaths=new ArrayList<>();
        // Start in the empty state: the add button and no-data layout stay visible until
        // GetHidenPhotos finds at least one file.
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);
        // The scan runs only if write permission is already held; otherwise
        // isStoragePermissionGranted has just requested it and onRequestPermissionsResult scans
        // once it is granted.
        permission = isStoragePermissionGranted();
        if (permission) {
            new GetHidenPhotos().execute();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PhotoLockActivity.this,ChoosePhotos.class);
                // Opens ChoosePhotos with request code 12.
                startActivityForResult(intent,12);
            }
        });
        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAdapter!=null){
                    // The checked paths are collected first; the rating dialog is prepared on
                    // every press, and the unlock starts only when at least one path is checked.
                    ArrayList<String> mTempArry=imageAdapter.getCheckedItems();

                    FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener() {
                        @Override
                        public void click() {
                        }
                    };

                    // Builds a rating dialog from the value stored under valid_email, with this
                    // activity as both review listeners; when it actually appears is decided
                    // inside FiveStarsDialog.
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(PhotoLockActivity.this ,Utils.getFromUserDefaults(PhotoLockActivity.this, "valid_email"), onEventListener);
                    fiveStarsDialog.setRateText("If you enjoy using" + getResources().getString(R.string.app_name)+" Locker, please take a moment to rate it. Thanks for your support!").setTitle("Rate this app").setForceMode(false)
                            .setUpperBound(2).setNegativeReviewListener(PhotoLockActivity.this).setReviewListener(PhotoLockActivity.this).showAfter(0);

                    // An empty selection shows a toast instead of starting the task.
                    if (mTempArry.size()>0){
                        new Unlockphotos(mTempArry).execute();
                    }else {
                        Toast.makeText(PhotoLockActivity.this,"Select at least one photo",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener() {
            @Override
            public void click() {
            }
        };

        // A second rating dialog is prepared on every init run, with only the app name as its
        // text.
        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(PhotoLockActivity.this ,Utils.getFromUserDefaults(PhotoLockActivity.this, "valid_email"), onEventListener);
        fiveStarsDialog.setRateText(getResources().getString(R.string.app_name)).setTitle("Rate this app").setForceMode(false)
                .setUpperBound(2).setNegativeReviewListener(PhotoLockActivity.this).setReviewListener(PhotoLockActivity.this).showAfter(0);

            // The ad goes into the nativeads frame, which LoardNativeAd makes visible.
            frameLayout=(FrameLayout)findViewById(R.id.nativeads);
            LoardNativeAd(frameLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onstart", "true");
        // photo_count is a counter kept in user defaults; a positive value triggers a notice about
        // moving that many SD card photos to internal storage, and OK resets it to 0 so the notice
        // does not reappear on the next start.
        if (Utils.getIntegerFromUserDefaults(PhotoLockActivity.this,"photo_count")>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("To hide"+Utils.getIntegerFromUserDefaults(PhotoLockActivity.this,"photo_count")+" SD card photos move photos to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.saveIntegerToUserDefaults(PhotoLockActivity.this,"photo_count",0);
                            dialog.dismiss();

                        }
                    })
                    .show();

        }
        // Reloads when the list has been flagged stale, then clears the flag; on first launch
        // onCreate's init has already cleared it, so the scan is not run twice.
        if (isPefresh){
            init();
            isPefresh=false;
        }
    }

    /**
     * Required by NegativeReviewListener; no action is taken for any star count.
     */
    @Override
    public void onNegativeReview(int stars) {

    }

    /**
     * Required by ReviewListener; the star count is ignored.
     */
    @Override
    public void onReview(int stars) {

    }

    /**
     * Binds each hidden file path to a grid cell and keeps per-cell check state in booleanArray
     * keyed by position, not by path; that state is dropped whenever init builds a new adapter.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        Context mContext;
        LayoutInflater mInflater;
        SparseBooleanArray booleanArray;
        ArrayList<String> mList = new ArrayList<String>();

        public ImageAdapter(Context context, int resoureid, ArrayList<String> list) {
            super(context, resoureid, list);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            this.mList = new ArrayList<>();
            // mList ends up aliasing the caller's list, which is the same object the ArrayAdapter
            // superclass was given.
            this.mList = list;
        }

        /**
         * Walks positions 0 to size-1 and keeps the paths whose flag is true;
         * SparseBooleanArray.get returns false for positions never set, so untouched cells count
         * as unchecked. Example: checks at 0 and 2 in a list of three give [path0, path2].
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
         * Starts from 1, so it returns the number of checked positions plus one; two checked cells
         * give 3.
         */
        public Integer getCheckedcounts() {
            Integer checkedCount = 1 ;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    checkedCount= checkedCount+1;
                }
            }
            return checkedCount;
        }
        /**
         * Plain count of checked positions, used by the click handler to choose between the add
         * and unlock buttons; two checked cells give 2.
         */
        public Integer getCheckedCountForTextView() {
            Integer checkedCount = 0 ;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    checkedCount= checkedCount+1;
                }
            }
            return checkedCount;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so the child lookups happen only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.imagegrid, null);
                holder = new ViewHolder();
                holder.folderpicture =  (ImageView) convertView.findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every bind resets the check mark and overlay from booleanArray, because a recycled
            // cell may still show the state of the position it held before.
            boolean checkState= booleanArray.get(position);
            if (checkState){
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            }else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            final String path = mList.get(position);
            try {
                imageLoader.displayImage("file://"+path,holder.folderpicture,options);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A new listener is attached on each bind and captures this position, so a recycled
            // cell always acts for the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableSelectionMode){
                        // Toggle: reads the stored flag, updates the tapped cell's visuals
                        // directly, then stores the inverse.
                        boolean value = booleanArray.get(position);
                        ImageButton btn=(ImageButton)v.findViewById(R.id.rememberMeCheckBox);
                        ImageView picture1 =(ImageView) v.findViewById(R.id.picture1);
                        if (value){
                            btn.setBackgroundResource(0);
                            picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        }
                        if (!value){
                            btn.setBackgroundResource(R.drawable.iv_check_selected);
                            picture1.setBackgroundColor(Color.parseColor("#55000000"));
                        }
                        booleanArray.put(position,!value );
                        // Leaving selection mode once nothing is checked means the next plain tap
                        // opens the viewer again.
                        int count = getCheckedCountForTextView();
                        if (count == 0){
                            enableSelectionMode = false;
                        }
                        // Any checked cell swaps the add button for the unlock button; none
                        // restores the add button.
                        if(getCheckedCountForTextView()>0){
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        }else {
                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Outside selection mode a tap opens FullScreenImage with the whole path
                        // list and this position, using request code 1.
                        Intent intent = new Intent(mContext,FullScreenImage.class);
                        intent.putExtra("MediaObjects", mList);
                        intent.putExtra("Position", position);
                        startActivityForResult(intent,1);
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Turns selection on and replays the tap through performClick, so the pressed
                    // cell goes through the toggle branch above; the press is consumed, so no
                    // second tap follows and toggles it back.
                    enableSelectionMode = true;
                    v.performClick();
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Static so it keeps no reference to the activity; caches one cell's thumbnail, overlay view
     * and check button.
     */
    static class ViewHolder {
        ImageView folderpicture,picture1;
        ImageButton mCheckBox;
    }

    /**
     * Lists the hidden folder on a background thread; the views are touched only in onPostExecute,
     * which runs on the UI thread.
     */
    public class GetHidenPhotos extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // listFiles returns null when the path is not a readable directory; photosPaths then
            // stays empty and the no-data layout is shown.
            File file = new File(ChoosePhotos.hideImage);
            File[] list = file.listFiles();
            if (list!=null){
                for (int i = 0; i < list.length; i++)
                {
                    File subfile = list[i];
                    // Every entry is added, subfolders included, in whatever order listFiles
                    // returns, which is not guaranteed to be sorted.
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built on each scan, so check state from the previous grid is
            // discarded.
            if (photosPaths.size()>0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(PhotoLockActivity.this, R.layout.imagegrid,
                        photosPaths);
                gridView.setAdapter(imageAdapter);
            }else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the directory and any missing parents, leaves an existing directory alone, and only
     * prints a failure, so callers carry on either way.
     */
    public void createdir(String dirpath){
        File dir = new File(dirpath);
        if(dir.exists() && dir.isDirectory()){
            Log.e("is directory","true");
        }
        else
        {
            try{
                if(dir.mkdirs()){
                    System.out.println("Directory created");
                }
                else{
                    System.out.println("Directory is not created");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies src to dst in 1024-byte chunks and skips the copy when both absolute paths match; it
     * returns true on both paths, so a failure shows up only as a thrown IOException.
     */
    private boolean copyFile(File src, File dst) throws IOException
    {
        if(!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())){
            // Both streams are closed when the block ends, also when a read or write throws.
            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;
                // read returns -1 at end of stream, and the > 0 test also stops on a zero-length
                // read.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            return true;
        }else {
            return true;
        }
    }

    /**
     * On API 23 and later, when the permission is missing it requests WRITE_EXTERNAL_STORAGE with
     * request code 1 and returns false at once, because the user's answer arrives asynchronously.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard","Permission is granted");
                return true;
            } else {

                Log.v("sdcard","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permission = true;
            new GetHidenPhotos().execute();
        }
    }

    /**
     * Moves each selected file out of the vault to the folder of its recorded original path,
     * reporting "moved/total" progress, then rebuilds the screen.
     */
    public class Unlockphotos extends AsyncTask<Void,String,Void>{
        ArrayList<String> mTempArry=new ArrayList<>();
        public Unlockphotos(ArrayList<String> mTempArry) {
           this.mTempArry= mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creating the dialog is wrapped so that a failure here does not stop the task.
            try {
                loading=new ProgressDialog(PhotoLockActivity.this);
                loading.setMessage("Decrypt Photos... ");
                loading.show();
            }catch (Exception e){
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int totalFilesToMove=mTempArry.size();
            int filesmoved=0;
            // One MediaDB connection is opened, used for the whole batch and closed after it.
            final MediaDB db = new MediaDB(PhotoLockActivity.this);
            db.open();
            for(int i=0;i<mTempArry.size();i++) {
                File fileInVault=new File(mTempArry.get(i));
                Log.e("old path",""+mTempArry.get(i));
                // The original location is looked up by the vault file's name, and the file gets
                // back its recorded name (the vault may have numbered it) when it is moved back.
                String orgPath = db.originalPath(fileInVault.getName());
                Log.e("orgPath",""+orgPath);
                File oldDir = null;
                String parentDir;
                // TextUtils.isEmpty covers both null and zero-length results, so either one takes
                // the fallback branch.
                if (!TextUtils.isEmpty(orgPath)) {
                    oldDir = new File(orgPath);
                    parentDir = oldDir.getParent();
                } else {
                    /**
                     * In case original path is not present
                     * move file to storage root
                     */
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                }
                Log.e("parentDir",""+parentDir);
                // The target folder may no longer exist, so it is recreated before the move.
                createdir(parentDir);
                // Example: vault file 1_b.jpg whose recorded original is /x/y/b.jpg lands at
                // /x/y/b.jpg; with no record it keeps its vault name.
                File newfilee=new File(parentDir + "/" + (oldDir == null ? fileInVault.getName() : oldDir.getName()));
                // renameTo typically fails across filesystems or volumes; a false result sends the
                // file to the copy branch below.
                boolean moved = fileInVault.renameTo(newfilee);
                if (moved) {
                    // After a successful rename, a media store row is inserted with the new path
                    // and its modified time as date taken, progress is published, and the vault
                    // record is removed by name.
                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATA,newfilee.getPath());
                    values.put(Images.Media.DATE_TAKEN, newfilee.lastModified());
                    getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://"+newfilee.getPath()), null);
                    filesmoved++;
                    publishProgress(filesmoved+"/"+totalFilesToMove);
                    db.deletePath(fileInVault.getName());
                } else {
                    /**
                     * Try moving by copying data
                     */
                    boolean copied = false;
                    try {
                        // An IOException leaves copied false, so the vault file and its record are
                        // kept, and the media entry, progress count and record removal below are
                        // skipped.
                        copied = copyFile(fileInVault,newfilee);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    //Notify mediascanner to add the media to database
                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATA, newfilee.getPath());
                    values.put(Images.Media.DATE_TAKEN, newfilee.lastModified());
                    getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://"+newfilee.getPath()), null);
                    filesmoved++;
                    publishProgress(filesmoved+"/"+totalFilesToMove);
                    db.deletePath(fileInVault.getName());
                    // Only remove the hidden copy once it has been copied out
                    if (copied) {
                        fileInVault.delete();
                    }
                }

            }
            db.close();
            // After the loop the whole external storage root is announced: a scan-file broadcast
            // on API 19 and later, a media-mounted broadcast before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                PhotoLockActivity.this.sendBroadcast(mediaScanIntent);
            }else{
                PhotoLockActivity.this.sendBroadcast(
            new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the "moved/total" string, so the dialog reads for example "3/5 Decrypt
            // Photos... ".
            loading.setMessage(values[0]+" Decrypt Photos... ");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissal is wrapped because loading may be null if its creation failed, or detached
            // if the window has gone.
            try {
                if (loading.isShowing()){
                    loading.dismiss();
                }
            }catch (Exception e){

            }
            // init rescans the folder, so the moved files drop out of the grid and a fresh adapter
            // clears all checks; selection mode ends with them.
            enableSelectionMode = false;
            init();
            Toast.makeText(PhotoLockActivity.this,"Photos Decryption Done",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a native ad view on the application context, with the unit id from resources and a
     * full-width by 250 dp size, puts it in the given frame in place of any earlier one and
     * requests an ad; any exception is only printed.
     */
    public void LoardNativeAd(FrameLayout frameLayout){
        try {
            NativeExpressAdView nativeExpressAdView=new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_large));
            AdSize adSize=new AdSize(AdSize.FULL_WIDTH,250);
            nativeExpressAdView.setAdSize(adSize);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeExpressAdView);
            frameLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            nativeExpressAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
