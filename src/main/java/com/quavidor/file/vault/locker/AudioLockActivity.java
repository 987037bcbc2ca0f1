/*
 * Lists the audio files kept in the hidden folder ChooseAudio.hideImage and lets the user play
 * them or move them back out. init builds the whole screen and can run many times: from onCreate,
 * from onStart when the static isPefresh flag is set, and after an unlock finishes. GetHidenPhotos
 * fills photosPaths in the background and then hands that same list to ImageAdapter. The adapter
 * tracks checked rows by position. A long press turns on selection mode, and a plain tap opens the
 * file in a player. Unlockphotos moves checked files to the original folders recorded in MediaDB,
 * registers them with MediaStore and calls init again.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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

public class AudioLockActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {
    /**
     * Turned on by a long press and turned off when the last checked row is unchecked or init
     * rebuilds the list. While it is true, taps toggle checks instead of opening the file.
     */
    public boolean enableSelectionMode = false;
    ImageAdapter imageAdapter;
    RelativeLayout lay_nodata, layout;
    TextView tvnodata, tvnodata1, unlockImagebutton;
    ImageButton addButton;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    ListView gridView;
    boolean permission;
    ProgressDialog loading = null;
    public FrameLayout frameLayout;
    /**
     * Static, so it can be read and set without an instance. onStart re-runs init and clears the
     * flag when it is true, and init itself also resets it to false.
     */
    public static boolean isPefresh = false;
    /**
     * Filled by GetHidenPhotos and passed to ImageAdapter as its backing list. The adapter keeps
     * this same object, so adapter positions match indexes here.
     */
    ArrayList<String> photosPaths;
    private Toolbar toolbar;
    NativeExpressAdView nativeExpressAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_audio);
        init();
    }


    /**
     * Rebuilds every view reference, the listeners, the ad and a fresh photosPaths list. For this
     * reason it can be called again to refresh the screen from scratch.
     */
    public void init() {


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("Audio");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iv_photo_back).showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc().build();
        // Clearing the flag here means any pending refresh request is used up by this rebuild.
        isPefresh = false;
        enableSelectionMode = false;
        lay_nodata = (RelativeLayout) findViewById(R.id.lay_nodata);
        layout = (RelativeLayout) findViewById(R.id.layout);
        tvnodata = (TextView) findViewById(R.id.tvnodata);
        tvnodata1 = (TextView) findViewById(R.id.tvnodata1);
        addButton = (ImageButton) findViewById(R.id.addImageButton);
        unlockImagebutton = (TextView) findViewById(R.id.unlockImagebutton);
        gridView = (ListView) findViewById(R.id.gridview);
        photosPaths = new ArrayList<>();
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        tvnodata.setText("Protect your private Audieos");
        tvnodata1.setText("Press + to add some Audieos");


        frameLayout = (FrameLayout) findViewById(R.id.nativeads);
        LoardNativeAd(frameLayout);


        // The screen always starts in the empty state. GetHidenPhotos switches to the list only
        // when it finds at least one file.
        gridView.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);


        // Listing runs only if write permission is already held. Otherwise the permission request
        // is fired, and onRequestPermissionsResult lists the files once it is granted.
        permission = isStoragePermissionGranted();
        if (permission) {
            new GetHidenPhotos().execute();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioLockActivity.this, ChooseAudio.class);
                // Opens the picker with request code 12.
                startActivityForResult(intent, 12);
            }
        });

        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageAdapter is only assigned once a listing has found files, so with an empty
                // vault this button does nothing.
                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                    FiveStarsDialog.OnEventListener listener = new FiveStarsDialog.OnEventListener() {
                        @Override
                        public void click() {

                        }
                    };
                    final FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(AudioLockActivity.this, Utils.getFromUserDefaults(AudioLockActivity.this, "valid_email"), listener);
                    fiveStarsDialog.setRateText(AudioLockActivity.this.getResources().getString(R.string.app_name))
                            .setTitle("Rate this app")
                            .setForceMode(false)
                            .setUpperBound(2)
                            .setNegativeReviewListener(AudioLockActivity.this)
                            .setReviewListener(AudioLockActivity.this)
                            .showAfter(0);
                    // An empty selection shows a toast instead of starting the move task.
                    if (mTempArry.size() > 0) {
                        new Unlockphotos(mTempArry).execute();
                    } else {
                        Toast.makeText(AudioLockActivity.this, "Select at least one audio file", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Builds the rating dialog with the stored "valid_email" value, with this activity as both
        // the negative-review and review listener. Both of those callbacks are empty below.
        FiveStarsDialog.OnEventListener listener = new FiveStarsDialog.OnEventListener() {
            @Override
            public void click() {
            }
        };
        final FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, Utils.getFromUserDefaults(this, "valid_email"), listener);
        fiveStarsDialog.setRateText("If you enjoy using" + getResources().getString(R.string.app_name) + " Locker, please take a moment to rate it. Thanks for your support!")
                .setTitle("Rate this app")
                .setForceMode(false)
                .setUpperBound(2)
                .setNegativeReviewListener(AudioLockActivity.this)
                .setReviewListener(AudioLockActivity.this)
                .showAfter(0);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onstart", "true");
        // "audio_count" is a stored counter. Only the OK button resets it to 0, so if the dialog
        // is dismissed any other way, it appears again on the next start. For example, a count of
        // 3 puts 3 into the message.
        if (Utils.getIntegerFromUserDefaults(this, "audio_count") > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("To hide" + Utils.getIntegerFromUserDefaults(this, "audio_count") + " SD card audio files move files to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.saveIntegerToUserDefaults(AudioLockActivity.this, "audio_count", 0);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        // Runs init again when a refresh was requested, then clears the request.
        if (isPefresh) {
            init();
            isPefresh = false;
        }

    }


    /**
     * Lists the vault folder off the UI thread, then picks between the list and the empty state on
     * the UI thread.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // listFiles returns null when the folder is missing or is not a directory. In that
            // case photosPaths stays empty and onPostExecute shows the empty state.
            File file = new File(ChooseAudio.hideImage);
            File list[] = file.listFiles();
            if (list != null)
                for (int i = 0; i < list.length; i++) {
                    File subfile = list[i];

                    // Full paths are stored. The row later shows only the file name, and a tap
                    // opens this exact path.
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Any file at all makes the list visible. Subfolders are not filtered out, so they are
            // listed too.
            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // The adapter is created only here. A rerun of init replaces it once its own
                // listing completes.
                imageAdapter = new ImageAdapter(AudioLockActivity.this, R.layout.list_item_audio, photosPaths);//Declaration of adapter
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Rows show each file's name with a check mark. Check state lives in a SparseBooleanArray
     * keyed by position, and a missing key reads as false.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        Context mContext = null;
        LayoutInflater mInflater;
        ArrayList<String> mList;
        SparseBooleanArray booleanArray;

        //Structuring our adapter so that we
        //act as the data provider to the listview
        public ImageAdapter(Context context, int resoureid, ArrayList<String> list) {
            super(context, resoureid, list);

            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            mList = new ArrayList<>();
            // The field ends up pointing at the caller's list itself, not a copy. The empty list
            // created on the line before is discarded.
            mList = list;

        }

        /**
         * Walks positions 0 to size-1 and collects the paths whose flag is true. For example, with
         * [a, b, c] and positions 0 and 2 checked, it returns [a, c].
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
         * The counter starts at 1, so the result is the checked count plus one. For example, two
         * checked rows give 3.
         */
        public Integer getCheckedcounts() {
            Integer in = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }
            return in;
        }

        /**
         * Returns the exact number of checked rows, for example 0 when nothing is checked. This
         * count drives the selection-mode and button logic.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }
            return in;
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
         * Reuses recycled rows through ViewHolder. Because of that, every field must be reset on
         * each bind, or a recycled row would show the previous position's check mark.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_item_audio, null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
                holder.mCheckBox = ((ImageButton) convertView.findViewById(R.id.rememberMeCheckBox));
                holder.tvFilename = (TextView) convertView.findViewById(R.id.tvFilename);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An unset position reads as false, so new rows start unchecked.
            boolean checkState = booleanArray.get(position);

            if (checkState) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_list_checked);
            } else {
                holder.mCheckBox.setBackgroundResource(0);
            }
            String path = mList.get(position);
            try {

                // Every row uses the same audio icon. Only the file name differs.
                holder.folderpicture.setBackgroundResource(R.drawable.iv_audio);
                holder.tvFilename.setText(new File(path).getName());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are attached again on every bind so they capture the current position, not
            // the one the recycled view first had.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (enableSelectionMode) {

                        boolean wasChecked = booleanArray.get(position);

                        // Updates the check mark on the clicked row directly instead of rebinding
                        // the list. The stored flag is then flipped to match.
                        ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                        if (wasChecked) {

                            btn.setBackgroundResource(0);
                        }

                        if (!wasChecked) {
                            btn.setBackgroundResource(R.drawable.iv_list_checked);

                        }

                        booleanArray.put(position, !wasChecked);

                        int count = getCheckedCountForTextView();

                        // Leaving selection mode when nothing is checked means the next tap plays
                        // a file again.
                        if (count == 0) {
                            enableSelectionMode = false;

                        }
                        // Shows the unlock button in place of the add button while at least one
                        // row is checked, and swaps them back when none are.
                        if (getCheckedCountForTextView() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {
                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // Builds a content URI with the authority packageName + ".provider".
                        // FileProvider throws IllegalArgumentException if no provider with that
                        // authority covers the path.
                        Uri fileUri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                getPackageName() + ".provider", new File(mList.get(position)));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUri, "audio/*");
                        // The read grant lets the receiving player open the content URI, which it
                        // could not read on its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);

                    }
                }

            });
            // The long press turns on selection mode and then performs a click. As a result, the
            // same press already checks the row through the onClick branch above, and the press is
            // consumed so no second click follows on release.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    enableSelectionMode = true;

                    v.performClick();


                    return true;
                }
            });
            return convertView;
        }


    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        TextView tvFilename;


    }


    /**
     * Required by NegativeReviewListener. Nothing happens on a negative review.
     */
    @Override
    public void onNegativeReview(int stars) {

    }

    /**
     * Required by ReviewListener. Nothing happens on a review.
     */
    @Override
    public void onReview(int stars) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage granted at the prompt: the listing that init skipped runs now.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permission = true;
            new GetHidenPhotos().execute();
        }
    }


    /**
     * Moves each chosen vault file back to its recorded folder. It shows "done/total" progress and
     * rebuilds the screen when finished.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public Unlockphotos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any failure while creating the progress dialog is ignored so the move still runs.
            // onPostExecute guards its dismiss the same way.
            try {
                loading = new ProgressDialog(AudioLockActivity.this);
                loading.setMessage("Decrypt audio files... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The total is fixed up front, so progress reads, for example, "1/3", "2/3", "3/3".
            // Files that fail to copy are not counted.
            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            MediaDB db = new MediaDB(AudioLockActivity.this);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++) {
                File fileInVault = new File(mTempArry.get(i));

                Log.e("old path", mTempArry.get(i) + "");
                // The original location is looked up by the vault file's name, so the name is the
                // key into MediaDB.
                String orgPath = db.originalPathAudio(fileInVault.getName());
                Log.e("orgPath", orgPath + "");
                String parentDir;
                // TextUtils.isEmpty covers both null and "". With no recorded path, the file goes
                // to the external storage root.
                if (!TextUtils.isEmpty(orgPath))
                    parentDir = new File(orgPath).getParent();
                else
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                Log.e("parentDir", parentDir + "");
                // The parent folder is created again if it was removed while the file sat in the
                // vault.
                createdir(parentDir);

                // The file gets back its recorded name (the vault may have numbered it), or keeps
                // its vault name when there is no record. For example, a record of
                // "/sdcard/Music/song.mp3" sends vault file "1_song.mp3" to "/sdcard/Music/song.mp3".
                File newfilee = new File(parentDir + "/" + (TextUtils.isEmpty(orgPath) ? fileInVault.getName() : new File(orgPath).getName()));

                // renameTo moves the file in one step but returns false when it cannot, for
                // example across mount points. In that case the copy-and-delete branch below runs.
                if (fileInVault.renameTo(newfilee)) {


                    ContentValues values = new ContentValues();
                    // Registers the restored file in the external audio table and notifies
                    // observers so media apps see it again.
                    values.put(MediaStore.Audio.Media.DATA, newfilee.getPath());
                    values.put(MediaStore.Audio.Media.DATE_ADDED, newfilee.lastModified() / 1000);
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                    filesmoved += 1;
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    // The DB record is removed only after the file is in place, so a file that
                    // fails keeps its record and stays restorable.
                    db.deletePathAudio(fileInVault.getName());
                } else {
                    try {

                        // On an IOException, continue skips the registration, the record deletion
                        // and the delete, leaving the vault file untouched.
                        copyFile(fileInVault, newfilee);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // keep the file in the vault when it could not be copied out
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, newfilee.getPath());
                    values.put(MediaStore.Audio.Media.DATE_ADDED, newfilee.lastModified() / 1000);
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                    filesmoved += 1;
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    db.deletePathAudio(fileInVault.getName());
                    // The vault copy is deleted only after the copy, the registration and the
                    // record removal.
                    fileInVault.delete();

                }

            }
            db.close();
            // Asks the system to scan the whole external storage root. Releases before KitKat use
            // a MEDIA_MOUNTED broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Puts the count in front of the text, for example "2/5 Decrypt audio files... ".
            loading.setMessage(values[0] + " Decrypt audio files... ");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {

            }
            // init relists the vault folder, so restored files drop out of the list, and the
            // selection state is discarded with the old adapter.
            init();

            Toast.makeText(AudioLockActivity.this, "Audio files Decryption Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing if the folder already exists. A failed mkdirs is only printed, so the later
     * rename and copy for that file fail instead.
     */
    public void createdir(String dirpath) {
        File dir = new File(dirpath);


        if (dir.exists() && dir.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (dir.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When source and destination resolve to the same absolute path, it returns true without
     * copying. Otherwise it copies in 1024-byte chunks until read returns -1 at end of file.
     * Failures arrive as IOException, never as a false result.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {

            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {

                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            return true;
        }


        return true;
    }


    /**
     * On API 23 and above it checks WRITE_EXTERNAL_STORAGE. If the permission is missing, it fires
     * the request with code 1 and returns false at once, without waiting for the user's answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("sdcard", "Permission is granted");
            return true;


        }
    }

    /**
     * Creates a new native ad view on every call, sized full width by 250 dp, and puts it in the
     * frame in place of the one before. Any exception is only logged, so a failure leaves the
     * screen usable.
     */
    public void LoardNativeAd(FrameLayout frameLayout) {
        try {

            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_large));
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
            frameLayout.removeAllViews();
            frameLayout.addView(nativeExpressAdView);
            frameLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(adRequest1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
