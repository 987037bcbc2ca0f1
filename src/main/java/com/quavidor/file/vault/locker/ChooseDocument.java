/*
 * Lists the device's non-media files from the external MediaStore, lets the user tick rows, and
 * moves the ticked files into a hidden vault folder. init builds the toolbar and wires the lock
 * button. It loads the list when storage permission is already held; otherwise
 * onRequestPermissionsResult fills it later. ImageAdapter keeps one tick flag per row position,
 * and the lock button collects the ticked paths from it. LockAsync then moves each file off the
 * main thread, removes its MediaStore row, records the old path in MediaDB and closes the screen
 * with RESULT_OK.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

public class ChooseDocument extends ActionBarActivity {

    ListView gridView;
    TextView lockImagebutton;
	/**
	 * Increased only when a file is moved by copying instead of renaming, then saved as
	 * "document_count"; it starts at 0 for each new activity instance.
	 */
	int count=0;
	/**
	 * Paths shown in the list. The adapter receives this same list object, so appending here and
	 * calling notifyDataSetChanged is enough to update the rows.
	 */
	ArrayList<String> imagesPaths = new ArrayList<String>();
	ArrayList<String> images = new ArrayList<String>();
	
	/**
	 * Created in LockAsync.onPreExecute, then updated by onProgressUpdate and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog loading = null;
	/**
	 * Vault folder for moved documents. It ends in a slash, so a file name can be appended
	 * directly, and the leading dots hide both folders from usual file listings.
	 */
	public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PixnArt123/.document/";
	ImageAdapter imageAdapter;
	ImageLoader imageLoader;
	private InterstitialAd interstitialAds;
	private Toolbar toolbar;


	FrameLayout adBar;
	AdView adView;
	private DisplayImageOptions options;
	/**
	 * Holds the permission state from the check in init only; a later grant does not update it.
	 */
	boolean permission;

	Handler adHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseaudio);
		init();
		Random r = new Random();
		int i1 = r.nextInt(3);
		Log.e("newactvitiy", "newactivity" + i1);
		if (i1 == 2) {
			firsttimeloadad();
		}
	}

	/**
	 * The adapter is created even when permission is missing, over the still empty imagesPaths, so
	 * a later grant only has to fill that list and notify the adapter.
	 */
	public void init() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setTitle(getString(R.string.document_text));

		}

		// The navigation icon acts as back and leaves without moving anything.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lockImagebutton = (TextView) findViewById(R.id.lockImagebutton);
		gridView = (ListView) findViewById(R.id.gridview);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.iv_photo_back)
				.showImageForEmptyUri(R.drawable.iv_photo_back).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().build();
		// On API 23 and up, a missing permission starts an asynchronous request here; the list is
		// then loaded from onRequestPermissionsResult instead.
		permission = isStoragePermissionGranted();
		if (permission) {
			getallGalleryimages();
		}
		imageAdapter = new ImageAdapter(ChooseDocument.this, R.layout.list_item_audio, imagesPaths);
		gridView.setAdapter(imageAdapter);
		lockImagebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (imageAdapter != null) {
					ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
					if (mTempArry.size() > 0) {
						// The first lock shows an explanation dialog and saves the "document_hide"
						// flag, so later locks start at once. Both paths create the vault folder
						// before LockAsync runs.
						if (Utils.getFromUserDefaults(getApplicationContext(), "document_hide").equals("")) {
							addMessageDailogue(mTempArry);
							Utils.saveToUserDefaults(getApplicationContext(), "document_hide", "1");
						} else {
							createImageDir();
							new LockAsync(mTempArry).execute();
						}

					} else {

						Toast.makeText(ChooseDocument.this, "Select at least one file", Toast.LENGTH_LONG).show();
					}

				}
			}
		});


		// The banner bar stays hidden until the ad handler reports a loaded ad.
		adBar = (FrameLayout) findViewById(R.id.addbar);
		adBar.setVisibility(View.GONE);
		LoadBannerAd(adBar);


	}


	/**
	 * Queries every external MediaStore entry whose media type is NONE, that is, not image, audio,
	 * video or playlist, newest modification first. It appends each DATA path to imagesPaths
	 * without clearing the list first, so every call adds to what is already there.
	 */
	public void getallGalleryimages() {
		ContentResolver cr = getContentResolver();
		Uri uri = MediaStore.Files.getContentUri("external");


		String[] projection = null;

		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
		String[] selectionArgs = null;

		String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs, orderBy);

		if (null != cursor) {
			// Walks the cursor by position; a null cursor leaves the list unchanged.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				String photosPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
				try {
					imagesPaths.add(photosPath);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			cursor.close();
		}

	}


	/**
	 * mkdirs also creates any missing parent folders, so the two-level vault path needs only this
	 * one call.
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
	 * Fits the bitmap inside a maxImageSize square and keeps its aspect ratio. For 800x400 with a
	 * max of 200, ratio = min(0.25, 0.5) = 0.25, which gives 200x100. A max larger than both sides
	 * scales the image up.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {

		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());
		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		return newBitmap;
	}

	/**
	 * Copies in 1 KB chunks. Try-with-resources closes both streams even when a read or write
	 * throws, and that IOException reaches the caller. When both paths are equal, nothing is
	 * copied and true is returned.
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
		} else {
			return true;
		}
	}

	/**
	 * Replaces only the final extension. For "a.tar.gz" and "enc", getFileExtension gives "gz",
	 * and the anchored pattern turns the name into "a.tar.enc"; a name with no extension gets
	 * ".enc" appended. Pattern.quote and quoteReplacement stop the dot and any $ from acting as
	 * regex syntax.
	 */
	public static boolean renameFileExtension(String source, String newExtension) {
		String target;
		String currentExtension = getFileExtension(source);

		if (currentExtension.equals("")) {
			target = source + "." + newExtension;
		} else {
			target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));

		}
		return new File(source).renameTo(new File(target));
	}

	/**
	 * Returns the text after the last dot. It returns empty when there is no dot, when the dot
	 * comes first (".nomedia") or when it comes last ("a.").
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
	 * Row positions are indexes into mList, and booleanArray stores the tick flag per position, so
	 * ticks stay tied to the right files only while the list order does not change.
	 */
	public class ImageAdapter extends ArrayAdapter<String> {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList = new ArrayList<String>();

		SparseBooleanArray booleanArray;

		public ImageAdapter(Context context, int resoureid, ArrayList<String> imageList) {
			super(context, resoureid, imageList);
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = imageList;
			booleanArray = new SparseBooleanArray();

		}

		public int getCount() {
			return mList.size();
		}

		

		public long getItemId(int position) {
			return position;
		}

		/**
		 * SparseBooleanArray.get returns false for positions never set, so untouched rows count as
		 * unticked. The result follows list order, not tap order.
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
		 * Starts at 1, so it returns one more than the number of ticked rows: two ticked rows give
		 * 3.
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
		 * Plain count of ticked rows, starting at 0. The row click handler uses it to choose the
		 * lock button's background.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_audio, null);
				holder = new ViewHolder();
				holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
				holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
				holder.tvFilename = (TextView) convertView.findViewById(R.id.tvFilename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// get the state of CheckBox
			boolean checkState = booleanArray.get(position);

			// set the state of CheckBox
			if (checkState) {

				holder.mCheckBox.setBackgroundResource(R.drawable.iv_list_checked);
			} else {

				holder.mCheckBox.setBackgroundResource(0);
			}
			
				String filedirectorypath = mList.get(position);
				holder.tvFilename.setText(new File(filedirectorypath).getName());
				
					holder.folderpicture.setBackgroundResource(R.drawable.iv_document);
			

			// toggle the check state when the row is tapped
			convertView.setOnClickListener(new View.OnClickListener() {

				// The listener is set again on every bind and captures this position, so a
				// recycled view toggles the row it currently shows. The cast below needs mContext
				// to be a ChooseDocument.
				public void onClick(View v) {

					boolean value = booleanArray.get(position);
					// v is the tapped row itself, so this finds the tick button of that row.
					ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
					if (value)
						btn.setBackgroundResource(0);
					if (!value) {

						btn.setBackgroundResource(R.drawable.iv_list_checked);
					}
					booleanArray.put(position, !value);

					// The lock button shows its active background while any row is ticked and
					// turns gray when none are.
					if (getCheckedCountForTextView() > 0) {

						ChooseDocument activity = (ChooseDocument) mContext;
						activity.lockImagebutton.setBackgroundResource(R.drawable.drawable_button);
					} else {
						ChooseDocument activity = (ChooseDocument) mContext;
						activity.lockImagebutton.setBackgroundResource(R.drawable.drawable_button_gray);
					}
				}

			});

			return convertView;
		}

	}

	public class ViewHolder {
		ImageView folderpicture;
		ImageButton mCheckBox;
		TextView tvFilename;
	}

	/**
	 * failed counts files that could be neither renamed nor copied. onPostExecute reads it after
	 * the loop for its message.
	 */
	public class LockAsync extends AsyncTask<Void, String, Void> {

		ArrayList<String> mTempArry;
		int failed = 0;

		public LockAsync(ArrayList<String> mTempArry) {

			this.mTempArry = mTempArry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Errors while showing the dialog are ignored, so the move still runs.
			try {
				loading = new ProgressDialog(ChooseDocument.this);
				loading.setMessage("Encrypt files... ");
				loading.show();
			} catch (Exception e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			int i;
			int totalFilesToMove = mTempArry.size();
			int filesmoved = 0;
			// One database connection serves the whole loop and is closed after it.
			MediaDB db = new MediaDB(ChooseDocument.this);
			db.open();
			for (i = 0; i < mTempArry.size(); i++) {
				
				Log.e("old path", "" + mTempArry.get(i));
				
				File fileinDirectory = new File(mTempArry.get(i));
				File newfilee = new File(hideImage + fileinDirectory.getName());
				// a name already in the vault keeps its file: this one gets a numbered name
				for (int n = 1; newfilee.exists(); n++) {
					// For report.pdf, when report.pdf and 1_report.pdf already exist in the vault,
					// n reaches 2 and the file becomes 2_report.pdf.
					newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
				}
				Log.e("new path", newfilee.getPath());
				// File.renameTo cannot move a file across filesystems and returns false then; the
				// else branch copies and deletes instead.
				boolean renamed = fileinDirectory.renameTo(newfilee);
				if (renamed) {
					
					try {
						// Drops the old path's MediaStore row, then stores the vault name with the
						// original path. A failure here is only logged, so filesmoved still
						// advances.
						getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{fileinDirectory.getPath()});
						db.insertDocument(newfilee.getName(), fileinDirectory.getPath());
					} catch (Exception e) {
						e.printStackTrace();
					}
					filesmoved++;
					// Progress text such as "3/10" is passed to onProgressUpdate on the main
					// thread.
					publishProgress("" + filesmoved + "/" + totalFilesToMove);

				} else {

					try {
						// The copy must finish before the MediaStore row, the database record and
						// the original file are touched. If copyFile throws, none of those steps
						// run.
						copyFile(fileinDirectory, newfilee);
						getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{fileinDirectory.getPath()});
						db.insertDocument(newfilee.getName(), fileinDirectory.getPath());
						fileinDirectory.delete();
						Log.e("rename", "" + renamed);
						count++;
						Utils.saveIntegerToUserDefaults(getApplicationContext(),"document_count",count);
					} catch (IOException e) {
						e.printStackTrace();
						// the original stays where it was; a partial copy is removed
						newfilee.delete();
						failed++;
					}
				}
			}
			db.close();
			// Asks the media scanner to rescan the storage root. KitKat and later get
			// ACTION_MEDIA_SCANNER_SCAN_FILE, and older releases get ACTION_MEDIA_MOUNTED.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else { // for below api level 19
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Puts the count in front of the message, for example "3/10  Encrypt files... ".
			loading.setMessage(values[0] + "  Encrypt files... ");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (loading.isShowing())
					loading.dismiss();
			} catch (Exception e) {
			}
			// Tells DocumentLockActivity to reload and returns RESULT_OK. The toast then reports
			// failures against the selection size, for example "files Encryption failed for 1 of
			// 4".
			DocumentLockActivity.isPefresh = true;
			setResult(RESULT_OK);

			finish();
			Toast.makeText(ChooseDocument.this, failed == 0 ? "files Encryption Done"
					: "files Encryption failed for " + failed + " of " + mTempArry.size(), Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The move starts only when OK is tapped, so closing the dialog any other way leaves the files
	 * where they are. The "document_hide" flag is already saved by then, so the dialog will not
	 * show again.
	 */
	private void addMessageDailogue(final ArrayList<String> mTempArry) {
		final Dialog dialog = new Dialog(this);
		Window w = dialog.getWindow();

		// requestWindowFeature has to come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);

		dialog.setContentView(R.layout.dailogue_hidden);
		TextView tvOK = (TextView) dialog.findViewById(R.id.tvOK);
		tvOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				createImageDir();
				new LockAsync(mTempArry).execute();

			}
		});

		dialog.show();

	}

	
	/**
	 * On API 23 and up, a missing WRITE_EXTERNAL_STORAGE grant starts a request with code 1 and
	 * returns false; the answer arrives later in onRequestPermissionsResult. Below API 23 the
	 * method returns true.
	 */
	public boolean isStoragePermissionGranted() {
		boolean granted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("sdcard", "Permission is granted");

			} else {

				Log.v("sdcard", "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				granted = false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation

			Log.v("sdcard", "Permission is granted");

		}
		return granted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, matching the single permission requested.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
			//resume tasks needing this permission
			if (requestCode == 1) {
				// the screen is set up already: only the list waited for the permission
				getallGalleryimages();
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the interstitial as soon as it loads, over this screen, with no user action needed.
	 */
	public void firsttimeloadad() {

		interstitialAds = new InterstitialAd(getApplicationContext());

		interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);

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


	/**
	 * Adds a smart banner to frame and starts loading it. BannerAdListner sends messages to
	 * adHandler, and AD_LOADED makes adBar visible. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private void LoadBannerAd(FrameLayout frame) {

		adHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == BannerAdListner.AD_LOADED) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}

		});


		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(this, adHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		frame.addView(adView, params);
		adView.loadAd(new AdRequest.Builder().build());
		System.out.println("admob called");


	}

}
