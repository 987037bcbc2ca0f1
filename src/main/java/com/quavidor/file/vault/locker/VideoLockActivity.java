/*
 * Shows the videos kept in a private vault folder as a grid of thumbnails, and moves selected ones
 * back to their original folders. init resets the screen, lists the vault folder in GetHidenPhotos
 * and hands the paths to ImageAdapter. Long-pressing a cell turns on selection mode, and the
 * unlock button then passes the checked paths to Unlockphotos. That task moves each file out,
 * registers it with MediaStore, clears its MediaDB row and calls init again to reload the grid.
 * Thumbnails are built off the main thread by GetthumbnailTask and cached in bitmapArray by path,
 * so scrolling back to a cell does not decode the video again.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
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
import com.selvedex.fivestar.FiveStarsDialog;
import com.selvedex.fivestar.NegativeReviewListener;
import com.selvedex.fivestar.ReviewListener;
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
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class VideoLockActivity extends AppCompatActivity implements NegativeReviewListener , ReviewListener{
    /**
     * Result of isStoragePermissionGranted from the latest init; the vault listing only runs when
     * this is true.
     */
    boolean permission;
    GridView gridView;
    /**
     * Absolute paths of the vault files. This same list object becomes the adapter's backing list,
     * so positions in the adapter's check array index into it.
     */
    ArrayList<String> photosPaths;
    ImageAdapter imageAdapter;
    /**
     * When true, a tap on a cell toggles its check mark instead of opening the video. The adapter
     * turns it off again once no cell is checked, and so does the end of an unlock.
     */
    public boolean enableSelectionMode = false;
    ImageButton addButton;
    TextView unlockImagebutton,tvnodata,tvnodata1;
    ProgressDialog loading = null;
    RelativeLayout lay_nodata;
    ImageView ivnodData;
    private Toolbar toolbar;
    public FrameLayout frameLayout;
    NativeExpressAdView nativeExpressAdView;
	/**
	 * Static flag read in onStart: when set, init runs again and the flag is cleared. Being
	 * static, it can be set without holding a reference to this activity.
	 */
	public static boolean isPefresh = false;

    /**
     * Thumbnail cache keyed by video path. A null value means a thumbnail task has already been
     * started for that path, which stops getView from starting a second one. Synchronized, as the
     * tasks write it from their background thread while getView reads it.
     */
    Map<String, Bitmap> bitmapArray = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lockphoto);
		isPefresh = false;
        init();
    }
    /**
     * Rebuilds the whole screen state: toolbar, empty-state texts, button visibility and a fresh
     * photosPaths list, then reloads the vault contents. Because it is called again after an
     * unlock and on refresh, each step must be fine to run more than once.
     */
    public  void  init()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("Videos");
        }
        // Runs even when toolbar is null, so the layout must supply R.id.toolbar or this line
        // throws.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                onBackPressed();
            }
        });
         lay_nodata = (RelativeLayout)findViewById(R.id.lay_nodata);
         ivnodData = (ImageView)findViewById(R.id.ivnodData);
        tvnodata = (TextView)findViewById(R.id.tvnodata);
        tvnodata1 = (TextView)findViewById(R.id.tvnodata1);
        addButton = (ImageButton) findViewById(R.id.addImageButton);
        unlockImagebutton = (TextView)findViewById(R.id.unlockImagebutton);
        gridView = (GridView)findViewById(R.id.gridview);
        // A new list per init, so a reload never adds paths on top of the previous listing.
        photosPaths = new ArrayList<String>();
        // Start with the add button showing and the unlock button hidden; the adapter's click
        // handler swaps them while items are checked.
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        tvnodata.setText("Protect your private videos");
        tvnodata1.setText("Press + to add some videos");
        // The empty-state panel shows by default and is only swapped for the grid in
        // GetHidenPhotos.onPostExecute when at least one file is found.
        gridView.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);

        ivnodData.setBackgroundResource(R.drawable.no_data_video);




        // If permission is not yet granted, a request is made and the listing is skipped for this
        // init call; onRequestPermissionsResult lists the folder once it is granted.
        permission = isStoragePermissionGranted();
		if(permission) {
			new GetHidenPhotos().execute();
		}
        addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent= new Intent(VideoLockActivity.this, ChooseVideos.class);
                // Opens the video picker with request code 13.
                startActivityForResult(intent,13);
			}
		});
        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // imageAdapter is null until a listing has found at least one file, and then the
                // button does nothing.
                if(imageAdapter!=null)
                {
                    // Read the checked paths before the rating dialog is built, so the list
                    // reflects what the user selected when tapping.
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                    FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener() {
                        @Override
                        public void click() {

                        }
                    };
                    // The rating dialog is set up and shown on every unlock tap, whether or not
                    // anything is selected. Its event callback and this activity's review
                    // callbacks are all empty.
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(VideoLockActivity.this, Utils.getFromUserDefaults(VideoLockActivity.this, "valid_email"), onEventListener);
                    fiveStarsDialog
                            .setRateText("If you enjoy using" +getResources().getString(R.string.app_name)+ " Locker, please take a moment to rate it. Thanks for your support!")
                            .setTitle(getResources().getString(R.string.app_name))
                            .setForceMode(false)
                            .setUpperBound(2)
                            .setNegativeReviewListener(VideoLockActivity.this)
                            .setReviewListener(VideoLockActivity.this)
                            .showAfter(0);
                    // Unlocking needs at least one checked item; with none, only a toast is shown.
                    if(mTempArry.size()>0)
                    {
                        new Unlockphotos(mTempArry).execute();
                    }else {
                        Toast.makeText(VideoLockActivity.this,"Select at least one video",Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // The same rating dialog setup runs each time init runs, which includes the init call
        // after every unlock.
        FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener() {
            @Override
            public void click() {

            }
        };
        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, Utils.getFromUserDefaults(VideoLockActivity.this, "valid_email"), onEventListener);
        fiveStarsDialog
                .setRateText("If you enjoy using" +getResources().getString(R.string.app_name)+ " Locker, please take a moment to rate it. Thanks for your support!")
                .setTitle(getResources().getString(R.string.app_name))
                .setForceMode(false)
                .setUpperBound(2)
                .setNegativeReviewListener(VideoLockActivity.this)
                .setReviewListener(VideoLockActivity.this)
                .showAfter(0);


        // The native ad is added into the R.id.nativeads container.
        frameLayout = (FrameLayout) findViewById(R.id.nativeads);
        LoardNativeAd(frameLayout);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A positive "videos_count" stored value shows a notice with that count once; pressing OK
        // stores 0, so the notice does not return on the next onStart.
        if(Utils.getIntegerFromUserDefaults(this, "videos_count") > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("To hide"+Utils.getIntegerFromUserDefaults(this, "videos_count")+" SD card videos move videos to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Utils.saveIntegerToUserDefaults(VideoLockActivity.this, "videos_count",0);
                                dialog.dismiss();
                            }
                    }).show();

        }

		// A refresh requested through the static flag rebuilds the screen here, since onCreate
		// only runs once per activity instance.
		if(isPefresh)
		{
			init();
			isPefresh = false;
		}

    }



	/**
	 * Lists the vault folder off the main thread and then shows either the grid or the empty-state
	 * panel on the main thread.
	 */
	public class GetHidenPhotos extends AsyncTask<Void, Void, Void>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected Void doInBackground(Void... params) {
			// Every entry in the folder named by ChooseVideos.hideVideo is treated as a hidden
			// video.
			File file = new File(ChooseVideos.hideVideo);

			File [] list = file.listFiles();
			// listFiles returns null when the folder is missing or cannot be read; that case
			// leaves photosPaths empty and falls through to the empty state.
			if(list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					File subfile = list[i];
					photosPaths.add(subfile.getPath());
					Log.d("333", subfile.getPath());
				}
			}



			return  null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(photosPaths.size()>0)
			{
				lay_nodata.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				// A new adapter per listing also starts a new check array, so earlier selections
				// are dropped.
				imageAdapter = new ImageAdapter(VideoLockActivity.this, R.layout.imagegrid, photosPaths);
				gridView.setAdapter(imageAdapter);
			}else{
				gridView.setVisibility(View.GONE);
				lay_nodata.setVisibility(View.VISIBLE);
			}

		}
	}


    /**
     * Restores the given vault files to their recorded original folders in the background, showing
     * "moved/total" progress, and reloads the screen when done.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void>{
        ArrayList<String> mTempArry;
        public Unlockphotos(ArrayList<String> list)
        {
            mTempArry = list;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog creation errors are ignored, so loading may remain null or stale if this
            // fails.
            try {
                loading = new ProgressDialog(VideoLockActivity.this);
                loading.setMessage("Decrypt Videos... ");
                loading.show();
            } catch (Exception e) { }
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            int totalFilesToMove = mTempArry.size();
            int filesmoved =0;

            MediaDB db = new MediaDB(VideoLockActivity.this);
            db.open();
            // For each path: look up the original location by file name, make sure the folder
            // exists, move the file, then register the new path with MediaStore.
            for (int i = 0; i < mTempArry.size(); i++)
            {
                File fileInVault = new File(mTempArry.get(i));

                // Keyed by the vault file's name only, so the vault name must match what MediaDB
                // recorded when the video was hidden.
                String orgPath = db.originalPathVideo(fileInVault.getName());

                String parentDir;
                // A null or empty stored path (TextUtils.isEmpty covers both) sends the file to
                // the root of external storage instead. For example, stored "/sdcard/DCIM/a.mp4"
                // gives parent "/sdcard/DCIM".
                if(!TextUtils.isEmpty(orgPath))
                {
                    parentDir = new File(orgPath).getParent();
                }else{
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                }


                createdir(parentDir);

                // The restored file gets back its recorded name (the vault may have numbered it)
                // inside the chosen parent folder, or keeps its vault name when there is no record.
                File newfilee = new File(parentDir + "/" + (TextUtils.isEmpty(orgPath) ? fileInVault.getName() : new File(orgPath).getName()));
                // renameTo is a cheap move but returns false when it cannot move, for example
                // across storage volumes; the else branch then copies and deletes.
                if (fileInVault.renameTo(newfilee))
                {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, newfilee.getPath());
                    // lastModified is read after the move, so the date written comes from the
                    // restored file.
                    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newfilee.lastModified());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);

                    filesmoved++;
                    // Progress text is "moved/total", e.g. the second of five files publishes
                    // "2/5".
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    //Remove the file from the database
                    db.deletePathVideo(fileInVault.getName());


                } else {
                    // A copy failure is logged and the video stays in the vault with its row; the
                    // MediaStore insert, database delete and source delete below are skipped.
                    try {
                        copyFile(fileInVault, newfilee);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        continue;
                    }


                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, newfilee.getPath());
                    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newfilee.lastModified());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);

                    filesmoved++;
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    db.deletePathVideo(fileInVault.getName());

                    fileInVault.delete();
                }
            }
            db.close();
            // Asks the media scanner to rescan external storage: a scan-file broadcast on API 19
            // and later, a media-mounted broadcast on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else
            {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows the text from publishProgress, e.g. "2/5 Decrypted Videos... ".
            loading.setMessage(values[0]+" Decrypted Videos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss failures are swallowed so the reload below still happens.
            try{
                if(loading.isShowing()){loading.dismiss(); }
            }catch(Exception e){}
            // Reloading through init rebuilds the list from disk, so restored files drop out of
            // the grid and the check array resets; selection mode ends with it.
            enableSelectionMode = false;
            init();
            Toast.makeText(VideoLockActivity.this, "Videos Decryption Done", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Holds the views of one grid cell so recycled cells skip findViewById lookups.
     */
    static class ViewHolder {
        ImageView folderpicture,picture1;
        ImageButton mCheckBox;
    }
    /**
     * Grid adapter over the vault paths. It tracks checked positions in booleanArray, handles tap
     * and long-press selection, and either toggles selection or opens the video for viewing.
     */
    public class ImageAdapter extends ArrayAdapter<String>
    {
        Context mContext;
        LayoutInflater mInflater;
        /**
         * Checked state by position; positions never set read as false.
         */
        SparseBooleanArray booleanArray;
        ArrayList<String> mList;
        public ImageAdapter(Context context, int resoureid,ArrayList<String> list)
        {
            super(context, resoureid, list);

            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            mList = new ArrayList<String>();
            // Keeps the caller's list object itself, so mList is the same photosPaths instance the
            // activity filled.
            mList = list;
        }

        /**
         * Collects paths in position order whose flag is true, e.g. checks at 0 and 2 of four give
         * [path0, path2].
         */
        public ArrayList<String> getCheckedItems()
        {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }

        /**
         * Starts counting at 1, so the result is one more than the number of checked positions:
         * two checked gives 3.
         */
        public Integer getCheckedcounts()
        {
            Integer count = 1;
            for (int i = 0; i < mList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    count = count + 1;
                }
            }
            return count;
        }
        /**
         * Exact number of checked positions, used to decide whether selection mode and the unlock
         * button stay on.
         */
        public Integer getCheckedCountForTextView()
        {
            Integer count = 0;
            for(int i=0;i<mList.size();i++)
            {
                if(booleanArray.get(i))
                {
                    count=count+1;
                }
            }
            return count;
        }


        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }



        /**
         * Binds one cell: reuses or inflates its views, draws the check overlay from booleanArray,
         * loads the thumbnail from cache or a background task, and attaches click handlers bound
         * to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            if (convertView == null)
            {

                convertView = mInflater.inflate(R.layout.imagegrid,null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView .findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView)convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The overlay is set on every bind, because a recycled view may still show the
            // previous position's check state.
            boolean checkState = booleanArray.get(position);
            if(checkState)
            {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            }
            else
            {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            final String path = mList.get(position);
            // The view is tagged with the path it now shows, for the thumbnail task to check.
            holder.folderpicture.setTag(path);
            try {
                // A cached null, meaning a task is still running, sets an empty image; the running
                // task fills the view when it finishes.
                if (bitmapArray.containsKey(path))
                {
                    holder.folderpicture.setImageBitmap(bitmapArray.get(path));
                }
                else
                {

                    // The task holds this holder's ImageView; if the view is recycled before the
                    // task ends, its tag no longer matches and the thumbnail is not set there. The
                    // marker goes in first, so a task that finishes at once is not overwritten.
                    bitmapArray.put(path,null);
                    new GetthumbnailTask(holder.folderpicture).execute(path);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // In selection mode a tap flips this position's flag and redraws the overlay
                    // on the tapped view directly, instead of waiting for the grid to redraw.
                    if(enableSelectionMode)
                    {
                        boolean value =booleanArray.get(position);
                        ImageButton btn = (ImageButton)v.findViewById(R.id.rememberMeCheckBox);
                        ImageView  picture1 = (ImageView)v.findViewById(R.id.picture1);
                        if(value)
                        {
                            btn.setBackgroundResource(0);
                            picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }

                        if(!value)
                        {
                            btn.setBackgroundResource(R.drawable.iv_check_selected);
                            picture1.setBackgroundColor(Color.parseColor("#55000000"));
                        }
                        booleanArray.put(position,!value);
                        int count = getCheckedCountForTextView();

                        // Unchecking the last item leaves selection mode, so the next tap opens a
                        // video again.
                        if (count == 0) {
                            enableSelectionMode = false;
                        }

                        if (getCheckedCountForTextView() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {
                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // Outside selection mode the file is shared through this app's
                        // FileProvider authority (package name + ".provider") with read permission
                        // granted, and opened with the system video viewer.
                        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(),  getPackageName() +".provider",new File(mList.get(position)));

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setDataAndType(videoUri, "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);

                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press enables selection mode and then runs the click handler above,
                    // so the pressed item is toggled right away; the press is consumed, so no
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
     * Makes one thumbnail off the main thread, caches it under its path and shows it in the given
     * view if the result is not null and the view still shows that path.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void,Bitmap>
    {
        String key;
        private ImageView imageView;
        public GetthumbnailTask (ImageView imageView)
        {
            this.imageView = imageView;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            key = params[0];
            Bitmap btm = generateThum(params[0]);
            // The cache entry is replaced with the real bitmap, or null if generation failed;
            // later binds then take the cached branch.
            bitmapArray.put(key,btm);
            return btm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageView != null && bitmap != null && key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }

        }
    }
    /**
     * Takes a small frame from the video and scales it to 80 by 80. Any exception is printed and
     * the method returns whatever thumb held at that point, which may be null.
     */
    public Bitmap generateThum(String filePath)
    {
        Bitmap thumb = null;
        try
        {
            thumb = ThumbnailUtils.createVideoThumbnail( filePath , MediaStore.Video.Thumbnails.MICRO_KIND);
            // OPTIONS_RECYCLE_INPUT frees the larger source bitmap once the 80 by 80 copy is made.
            thumb = ThumbnailUtils.extractThumbnail(thumb,80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        }
        catch (Exception e)
        {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return thumb;
    }
    /**
     * Creates the folder and any missing parents when the path is absent or is not a folder; the
     * mkdirs result is only printed, so callers go on even if creation failed.
     */
    public void createdir(String dirpath){
        File dir = new File(dirpath);
        if (!dir.exists()|| !dir.isDirectory())
        {
            try{
                if(dir.mkdirs())
                {
                    System.out.println("Directory created");
                }
                else
                {
                    System.out.println("Directory is not created");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }}

    /**
     * Copies bytes in 1024-byte chunks until read returns -1 (the loop stops on any value below
     * 1). Identical absolute paths skip the copy, and the method returns true on every path that
     * does not throw.
     */
    private boolean copyFile(File src, File dst) throws IOException
    {
        if(!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString()))
        {
            // Both streams are closed when the block ends, also when a read or write throws.
            try (InputStream inputStream = new FileInputStream(src);
                 OutputStream outputStream = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;
                while ((len = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                }
            }
        }
        return true;
    }
    /**
     * On API 23 and later, checks write access to external storage and, if missing, requests it
     * with request code 1 and returns false. Older releases grant it at install, so true is
     * returned.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation

            Log.v("sdcard", "Permission is granted");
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

    @Override
    public void onNegativeReview(int stars) {
    }

    @Override
    public void onReview(int stars) {
    }


    /**
     * Creates a full-width native ad 250 units tall, puts it in the given container in place of
     * any earlier one, makes the container visible and starts loading. Any failure is only printed, and the rest of the
     * screen is unaffected.
     */
    public void LoardNativeAd(FrameLayout frameLayout) {
        try {
            NativeExpressAdView nativeExpressAdView  = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_large));
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
            frameLayout.removeAllViews();
            frameLayout.addView(nativeExpressAdView);
            frameLayout.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
