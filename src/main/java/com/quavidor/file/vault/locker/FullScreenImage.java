/*
 * Shows the vault's images full screen in a swipeable pager, with one page per file path passed in
 * the starting intent, and lets each page close the screen, delete its image or restore it out of
 * the vault. onCreate sets up the shared image loader and display options, then hands the path
 * list to ImagePagerAdapter. Deleting and restoring both update the MediaDB record keyed by the
 * vault file's name, remove the path from the shared list, rebuild the adapter on that same list
 * and set PhotoLockActivity.isPefresh. Each delete or restore click also has a one-in-three chance
 * to load and show an interstitial ad through firsttimeloadad.
 */
package com.quavidor.file.vault.locker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvedex.utils.MediaDB;
import com.selvedex.utils.ToastAdListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class FullScreenImage extends Activity {
    private InterstitialAd interstitialAds;
    ViewPager viewPager;
    /**
     * Absolute vault file paths taken from the intent. The adapter holds this same list object, so
     * its removals shrink this list too.
     */
    ArrayList<String> objects;
    ImagePagerAdapter pagerAdapter;
    ImageLoader imageLoader;
    /**
     * Built once in onCreate and shared by every page's displayImage call.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefullscreen);

        viewPager = (ViewPager) findViewById(R.id.pager);

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton and must be initialised before displayImage is
        // called in instantiateItem.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // but drops alpha. Decoded images are cached in memory and on disc so that swiping back
        // does not decode them again.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory().cacheOnDisc().build();

        // The "MediaObjects" extra carries the list of vault file paths, one path per page.
        objects = (ArrayList<String>) getIntent().getExtras()
                .getSerializable("MediaObjects");
        try {
            pagerAdapter = new ImagePagerAdapter(FullScreenImage.this, objects);
            viewPager.setAdapter(pagerAdapter);
            // "Position" is optional; without it the pager opens on the first image.
            if (getIntent().hasExtra("Position")) {
                viewPager.setCurrentItem(getIntent().getExtras().getInt(
                        "Position"));
            }
            // Keeps one page on each side of the current one instantiated, so a neighbour is ready
            // before a swipe.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter that inflates one page view per path. Each page wires its own close, delete
     * and restore buttons to the path and index it was created for.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        Context mContext = null;
        ArrayList<String> data = null;

        public ImagePagerAdapter(Context c, ArrayList<String> objects) {
            mContext = c;
            data = objects;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == (View) object;
        }

        /**
         * Inflates one page, starts the asynchronous image load, wires the buttons and adds the
         * view to the pager. The final position captured here is the index later removed from
         * data.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.imageadapter, null);
            final ImageViewTouch fullScreenImageView = (ImageViewTouch) convertView
                    .findViewById(R.id.fullScreenImageView);

            ImageButton unlockImagebutton = (ImageButton) convertView
                    .findViewById(R.id.unlockImagebutton);

            ImageView ivclose = (ImageView) convertView
                    .findViewById(R.id.ivclose);
            ImageView ivdelete = (ImageView) convertView
                    .findViewById(R.id.ivdelete);

            fullScreenImageView
                    .setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            final String imageUrl = data.get(position);

            // Load and set image
            imageLoader.displayImage("file://" + imageUrl,
                    fullScreenImageView, options);

            ivclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            ivdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Random random = new Random();
                    // nextInt(3) returns 0, 1 or 2, so the ad is requested on about one click in
                    // three.
                    int l = random.nextInt(3);
                    Log.e("newactvitiy", "newactivity" + l);
                    if (l == 2) {
                        firsttimeloadad();
                    }

                    AlertDialog.Builder madediaalog = new AlertDialog.Builder(
                            FullScreenImage.this);
                    madediaalog.setTitle(getResources().getString(
                            R.string.app_name));
                    madediaalog
                            .setMessage(
                                    "Are you sure?? Do you want to delete it??")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            File fileInVault = new File(imageUrl);

                                            // Vault records are keyed by the file's name alone,
                                            // not its full path. The record is removed before the
                                            // file itself.
                                            MediaDB db = new MediaDB(
                                                    FullScreenImage.this);
                                            db.open();
                                            db.deletePath(fileInVault
                                                    .getName());
                                            db.close();

                                            // Delete the file from the vault
                                            fileInVault.delete();
                                            // Removes this page's index from the shared list. With
                                            // three images and position 1, the list shrinks to two
                                            // and the former index 2 becomes index 1.
                                            data.remove(position);
                                            notifyDataSetChanged();

                                            if (data.size() == 0) {
                                                FullScreenImage.this.finish();
                                            }

                                            // A new adapter over the same list makes every page
                                            // get re-created, so each page's captured position
                                            // matches the shortened list again.
                                            // setCurrentItem(position) then shows the image that
                                            // slid into the deleted slot, and ViewPager clamps an
                                            // index past the end to the last page.
                                            pagerAdapter = new ImagePagerAdapter(
                                                    FullScreenImage.this, data);
                                            viewPager.setAdapter(pagerAdapter);
                                            viewPager.setCurrentItem(position);

                                            // Raises the static flag PhotoLockActivity.isPefresh
                                            // after the set of vault images has changed.
                                            PhotoLockActivity.isPefresh = true;
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            });

            unlockImagebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Random random = new Random();
                    int l = random.nextInt(3);
                    Log.e("newactvitiy", "newactivity" + l);
                    if (l == 2) {
                        firsttimeloadad();
                    }

                    final ProgressDialog loading = new ProgressDialog(
                            FullScreenImage.this);
                    loading.setMessage("Unhiding photos... ");
                    loading.show();

                    File fileInVault = new File(imageUrl);

                    // To delete original db path
                    MediaDB db = new MediaDB(FullScreenImage.this);
                    db.open();
                    // Looks up, by vault file name, the path the image had before it was hidden. A
                    // null or empty result sends the restore to the storage root below.
                    String orgPath = db.originalPath(fileInVault.getName());

                    String parentDir;
                    // Restores into the recorded original folder, or into the external storage
                    // root when none is recorded. For example, orgPath "/sdcard/DCIM/a.jpg" gives
                    // "/sdcard/DCIM/a.jpg" for vault file "a.jpg" or "1_a.jpg".
                    if (!TextUtils.isEmpty(orgPath)) {

                        File tempFile = new File(orgPath);
                        parentDir = tempFile.getParent();
                    } else {
                        parentDir = Environment.getExternalStorageDirectory()
                                .getPath();
                    }

                    // Recreates the target folder if it is missing. A failure here is only
                    // printed, and it then shows up as a failed move or copy.
                    createdir(parentDir);

                    File newfilee = new File(parentDir + "/"
                            + (TextUtils.isEmpty(orgPath) ? fileInVault.getName() : new File(orgPath).getName()));

                    // renameTo only moves within one filesystem. When it returns false, the image
                    // is copied and the vault file is then deleted; a failed copy keeps it in the
                    // vault.
                    boolean moved = fileInVault.renameTo(newfilee);
                    // A successful rename leaves nothing in the vault to delete, so only the media
                    // index and the DB record need updating.
                    if (moved) {

                        // Registers the restored path with the MediaStore so gallery apps list it
                        // again. DATE_TAKEN gets the file's last-modified time in milliseconds.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA,
                                newfilee.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN,newfilee.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        getContentResolver().notifyChange(
                                Uri.parse("file://" + newfilee.getPath()), null);
                        db.deletePath(fileInVault.getName());

                    } else {
                        try {
                            copyFile(fileInVault, newfilee);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a failed copy, the DB is closed and the dialog dismissed before
                            // returning. The image, its record and its page all stay as they were.
                            db.close();
                            loading.dismiss();
                            return;
                        }

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA,
                                newfilee.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN,
                                newfilee.lastModified());
                        getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);

                        getContentResolver().notifyChange(
                                Uri.parse("file://" + newfilee.getPath()), null);
                        db.deletePath(fileInVault.getName());

                        // The vault file is deleted only after the copy, the MediaStore insert and
                        // the record removal have finished.
                        fileInVault.delete();
                    }
                    db.close();
                    // The same list update and adapter rebuild as in the delete dialog, done here
                    // after the DB is closed.
                    data.remove(position);
                    notifyDataSetChanged();

                    if (data.size() == 0) {
                        FullScreenImage.this.finish();
                    }

                    pagerAdapter = new ImagePagerAdapter(FullScreenImage.this,
                            data);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(position);

                    PhotoLockActivity.isPefresh = true;

                    // finish() above may already have run when the list became empty, so the
                    // dialog is dismissed only while it is still shown.
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });

            ((ViewPager) container).addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Makes sure dirpath exists as a directory, creating any missing parent folders through
     * mkdirs. An existing directory is left untouched, and a failure is only printed, never
     * thrown.
     */
    public void createdir(String dirpath) {

        File dir = new File(dirpath);

        if (dir.exists() && dir.isDirectory()) {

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
     * Copies sourceFile byte for byte into destFile, creating or truncating destFile, and lets an
     * IOException propagate. Both branches return true, so callers learn of a failure only through
     * the exception.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {

        // Copying a file onto its own path is skipped, because opening the FileOutputStream would
        // truncate the source before it could be read.
        if (!sourceFile.getAbsolutePath().toString()
                .equals(destFile.getAbsolutePath().toString())) {

            // Both streams are closed when the block ends, also when a read or write throws.
            try (InputStream is = new FileInputStream(sourceFile);
                 OutputStream os = new FileOutputStream(destFile)) {

                byte[] buff = new byte[1024];

                int len;

                // read returns -1 at end of stream, which ends the loop. A 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Each call builds a new InterstitialAd into the field, replacing any earlier one, and
     * requests an ad. The listener shows the ad as soon as it loads, so it appears whenever
     * loading completes rather than at a fixed point.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(
                R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(
                getApplicationContext()) {

            public void onAdLoaded() {
                super.onAdLoaded();
                // show() needs a loaded ad, so the field's state is checked first.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
}
