/*
 * Lists the files kept in the vault folder named by ChooseDocument.hideImage, lets the user open
 * one in an outside viewer, and moves selected ones back out of the vault. init builds the views
 * and, once storage permission holds, starts GetHidenPhotos, which fills photosPaths off the UI
 * thread and then hands that list to a new ImageAdapter. The adapter's SparseBooleanArray and the
 * activity's enableSelectionMode flag decide what a tap does and which of the add and unlock
 * buttons shows. Unlockphotos moves the checked files, registers them with the media store and
 * calls init again. onStart also reruns init when the static isPefresh flag is set.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class DocumentLockActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener{

	/**
	 * Set by a long press and cleared when the last checked row is unchecked or init runs; while
	 * true, tapping a row toggles its check instead of opening the file.
	 */
	public boolean enableSelectionMode = false;
	ListView gridView;	 
	ImageAdapter imageAdapter;
	private Toolbar toolbar;
	/**
	 * Full paths of the vault folder's entries, filled by GetHidenPhotos and used directly as
	 * ImageAdapter's backing list; each init call replaces it with a new empty list.
	 */
	ArrayList<String> photosPaths;
	ImageButton addButton;
	ImageView ivnodData;
	TextView unlockImagebutton,tvnodata,tvnodata1;
	RelativeLayout layout,lay_nodata;
	/**
	 * Created in Unlockphotos.onPreExecute, updated from onProgressUpdate and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog loading = null;
	NativeExpressAdView nativeExpressAdView;
	private DisplayImageOptions options;
	boolean  permission;
	/**
	 * Public and static, so it can be set from outside this instance; onStart calls init when it
	 * is true, and init itself also resets it to false.
	 */
	public static boolean isPefresh = false;
	public FrameLayout frameLayout;



protected void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_audio);
		init();
	}
	/**
	 * Runs from onCreate, from onStart when isPefresh is set, and after unlocking. Every call
	 * resets the screen to the empty state, makes a new path list and reloads it from disk. It
	 * also sets up the image loader again, builds the rating dialog and puts a new ad view in
	 * frameLayout.
	 */
	public void init() {
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setTitle("Document");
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
		.showStubImage(R.drawable.iv_photo_back)
		.showImageForEmptyUri(R.drawable.iv_photo_back)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc().build();
		isPefresh = false;
		enableSelectionMode = false;

		lay_nodata = (RelativeLayout)findViewById(R.id.lay_nodata);
		layout = (RelativeLayout)findViewById(R.id.layout);
		ivnodData = (ImageView)findViewById(R.id.ivnodData);
		tvnodata = (TextView)findViewById(R.id.tvnodata);
		tvnodata1 = (TextView)findViewById(R.id.tvnodata1);
		addButton = (ImageButton)findViewById(R.id.addImageButton);
		unlockImagebutton = (TextView) findViewById(R.id.unlockImagebutton);
		gridView = (ListView) findViewById(R.id.gridview);
		photosPaths = new ArrayList<String>();
		// Start in the empty state; GetHidenPhotos.onPostExecute switches to the list only when
		// the folder has entries.
		unlockImagebutton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		tvnodata.setText("Protect your private Files");
		tvnodata1.setText("Press + to add some Files");
		gridView.setVisibility(View.GONE);
		lay_nodata.setVisibility(View.VISIBLE);
		ivnodData.setBackgroundResource(R.drawable.no_data_document);
		// When permission is missing, isStoragePermissionGranted asks for it and returns false, so
		// no load starts during this call; onRequestPermissionsResult loads once it is granted.
		permission = isStoragePermissionGranted();
		if(permission){
			new GetHidenPhotos().execute();
		}
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DocumentLockActivity.this, ChooseDocument.class);
				startActivityForResult(i, 12);
			}
		});
		unlockImagebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(imageAdapter != null){

					// The checked paths are collected before the rating dialog is built. The
					// unlock task starts only when at least one path is checked; otherwise a toast
					// asks for a selection.
					ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
					FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener(){
						@Override
						public void click(){
						}
					};
					FiveStarsDialog  fiveStarsDialog=	new FiveStarsDialog(DocumentLockActivity.this, Utils.getFromUserDefaults(DocumentLockActivity.this,"valid_email"), onEventListener);
					fiveStarsDialog
					.setRateText(DocumentLockActivity.this.getResources().getString(R.string.app_name))
					.setTitle("Rate this app")
					.setForceMode(false)
					.setUpperBound(2)
					.setNegativeReviewListener(DocumentLockActivity.this)
					.setReviewListener(DocumentLockActivity.this)
					.showAfter(0);
					if(mTempArry.size() > 0){
						new Unlockphotos(mTempArry).execute();
					}
					else
						Toast.makeText(DocumentLockActivity.this, "Select at least one file", Toast.LENGTH_LONG).show();

				}
			}
		});




		FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener(){
			@Override
			public void click(){
			}
		};
		// Built on every init call with the stored valid_email value; this activity is its
		// negative-review and review listener, and both callbacks are empty.
		FiveStarsDialog  fiveStarsDialog=	new FiveStarsDialog(this, Utils.getFromUserDefaults(DocumentLockActivity.this,"valid_email"), onEventListener);
		fiveStarsDialog
		.setRateText("If you enjoy using"+this.getResources().getString(R.string.app_name)+" Locker, please take a moment to rate it. " +
				"Thanks for your support!")
		.setTitle("Rate this app")
		.setForceMode(false)
		.setUpperBound(2)
		.setNegativeReviewListener(this)
		.setReviewListener(this)
		.showAfter(0);
		frameLayout = (FrameLayout)findViewById(R.id.nativeads);
		LoardNativeAd(frameLayout);




	}
ImageLoader imageLoader ;

	@Override
	public void onStart() {
		super.onStart();
		Log.e("onstart","true");
		// A positive stored document_count shows a notice that includes the count; pressing OK
		// writes 0 back, so the notice no longer appears on later starts. For example, a stored 3
		// gives the message "To hide3 SD card  files move files to internal storage.".
		if(Utils.getIntegerFromUserDefaults(DocumentLockActivity.this, "document_count")>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(DocumentLockActivity.this);       
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage("To hide"+Utils.getIntegerFromUserDefaults(DocumentLockActivity.this, "document_count")+" SD card  files move files to internal storage.")       
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {

					Utils.saveIntegerToUserDefaults(DocumentLockActivity.this, "document_count",0);
					dialog.dismiss();
				}
			}).show();
		}
		// Reloads the list when the flag was raised, then clears it.
		if(isPefresh){
			init();
			isPefresh = false;
		}
	}
	@Override
	public void onNegativeReview(int stars) {

	}

	@Override
	public void onReview(int stars) {
	}

	/**
	 * Class to hold Views of Each Row of ListView
	 */
	static class ViewHolder{

		/**
		 * Cached in the row's tag so that recycled rows skip findViewById.
		 */
		ImageView folderpicture;
		ImageButton mCheckBox;
		TextView tvFilename;

	}



	/**
	 * ImageAdapter Class for Custom ListView
	 *
	 */
	public class ImageAdapter extends ArrayAdapter<String>{

		LayoutInflater mInflater;
		Context mContext;
		/**
		 * Check state by row position, not by path, so it holds only while mList keeps its order;
		 * a new adapter starts with nothing checked.
		 */
		SparseBooleanArray booleanArray;
		ArrayList<String> mList;
		public ImageAdapter(Context context, int resoureid ,ArrayList<String> list) {
			super(context,resoureid,list);
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			booleanArray = new SparseBooleanArray();
			mList = new ArrayList<>();
			// mList refers to the list passed in, in practice the activity's photosPaths; the
			// empty list assigned just before is replaced at once.
			mList = list;
		}

		/**
		 * Walks every position and keeps the paths whose flag is true; a position never put in
		 * booleanArray reads as false. With three rows and positions 0 and 2 checked, it returns
		 * the first and third paths.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for(int i=0;i< mList.size() ;i++) {
				if(booleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}
			return mTempArry;
		}
		/**
		 * Counts from 1, so the result is one more than the number of checked rows: two checked
		 * rows give 3.
		 */
		public Integer getCheckedcounts() {
			Integer in= 1;

			for(int i=0;i< mList.size() ;i++) {
				if(booleanArray.get(i)) {
					in=in+1;
				}
			}
			return in;
		}
		/**
		 * Exact number of checked rows; the click handler uses it to leave selection mode at zero
		 * and to pick between the add and unlock buttons.
		 */
		public Integer getCheckedCountForTextView() {
			Integer in= 0;

			for(int i=0;i< mList.size() ;i++) {
				if(booleanArray.get(i)) {
					in=in+1;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_audio, null); 
				// Locate the views in list_item_audio.xml
				holder = new ViewHolder();
				holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
				holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
				holder.tvFilename = (TextView) convertView.findViewById(R.id.tvFilename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			boolean checkState = booleanArray.get(position);
			if(checkState){
				holder.mCheckBox.setBackgroundResource(R.drawable.iv_list_checked);
			}else{
				holder.mCheckBox.setBackgroundResource(0);
			}
			// Set the results into TextViews
			String path = mList.get(position);
			try
			{
				holder.folderpicture.setBackgroundResource(R.drawable.iv_document);
				holder.tvFilename.setText(new File(path).getName());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Listeners are set again on every bind so that the captured position matches the
			// row's current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// In selection mode a tap flips this position's flag and redraws only the
					// tapped row's check button.
					if(enableSelectionMode){
						boolean value = booleanArray.get(position);
						ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
						if(value){
							btn.setBackgroundResource(0);

						}
						if(!value){

							btn.setBackgroundResource(R.drawable.iv_list_checked);
						}
						booleanArray.put(position, !value);

						int count=getCheckedCountForTextView();

						// Unchecking the last row ends selection mode, so the next tap opens a
						// file again.
						if(count==0){
							enableSelectionMode = false;
						}


						// Any checked row hides the add button and shows unlock; none checked
						// restores add.
						if(getCheckedCountForTextView()>0){
							addButton.setVisibility(View.GONE);
							unlockImagebutton.setVisibility(View.VISIBLE);

						}else{
							unlockImagebutton.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						// openFile picks a MIME type from the name. The content URI comes from the
						// FileProvider under the package name plus ".provider", and the viewer
						// gets read permission on it. An empty type means no intent is sent.
						String dataType=	openFile(mList.get(position));
						Log.e("datatype",mList.get(position)+"----"+dataType);
						Uri fileUri = FileProvider.getUriForFile(
								getApplicationContext(),
								getPackageName() + ".provider",
								new File(mList.get(position)));
						if(!dataType.equals("")){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(fileUri,dataType);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(intent); 
						}
					}
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override

				public boolean onLongClick(View v) {

					// Turns selection mode on, then runs the click handler, so the pressed row
					// becomes checked; returning true consumes the long press, so no click follows.
					enableSelectionMode = true;
					v.performClick();

					return true;
				}
			});
			return convertView;
		}



	}
	/**
	 * Lists the vault folder on a background thread and appends each entry's path to photosPaths.
	 * Entries are not filtered, so subfolders are listed too. listFiles returns null when the
	 * folder is missing or not a directory, which leaves the list empty.
	 */
	public class GetHidenPhotos extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();



		}

		@Override
		protected Void doInBackground(Void... params) {


			File f = new File(ChooseDocument.hideImage);
			File[] matchingFiles = f.listFiles();
			if (matchingFiles!=null)
			{
				for (int i=0;i<matchingFiles.length;i++)
				{
					File file = matchingFiles[i];
					photosPaths.add(file.getPath());
					Log.d("333",file.getPath());
				}

			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a new adapter is made on every load, so earlier selections
			// are dropped.
			if(photosPaths.size() > 0){
				lay_nodata.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				imageAdapter = new ImageAdapter(getApplicationContext(), R.layout.list_item_audio, photosPaths);
				gridView.setAdapter(imageAdapter);
			}else{
				gridView.setVisibility(View.GONE);
				lay_nodata.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Makes the folder and any missing parents unless it already exists as a directory. A failure
	 * is only printed, so the caller carries on and the later rename or copy decides the outcome.
	 */
	public void createdir(String dirpath){
		File folder = new File(dirpath);
		if (folder.exists() && folder.isDirectory()) {
			Log.e("is directory","true");
		}
		else
		{
			try{
				if(folder.mkdirs()){
					System.out.println("Directory created");
				}else{
					System.out.println("Directory is not created");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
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

	// Background task of moving hidden documents back to their original location
	public class Unlockphotos extends AsyncTask<Void,String,Void>{

		/**
		 * Paths of the checked vault files, taken at the moment unlock was pressed.
		 */
		ArrayList<String> mTempArry;

		public Unlockphotos(ArrayList<String> mTempArry) {
			this.mTempArry = mTempArry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				loading = new ProgressDialog(DocumentLockActivity.this);
				loading.setMessage("Decrypt files... ");
				loading.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			int totalFilesToMove = mTempArry.size();
			int filesmoved = 0;

			// The database is opened once for the whole batch; for each file it is queried by
			// vault file name, and the parent folder of the returned path becomes the destination.
			MediaDB db = new MediaDB(DocumentLockActivity.this);
			db.open();
			for (int i = 0; i < mTempArry.size(); i++) {


				File fileInVault = new File(mTempArry.get(i));
				Log.e("old path",""+mTempArry.get(i));
				String orgPath=	db.originalPathDocument(fileInVault.getName());
				Log.e("orgPath",""+orgPath);
				String parentDir;
				// Without a stored path the file goes to the external storage root. For example, a
				// stored path /storage/emulated/0/Docs/a.pdf gives parent
				// /storage/emulated/0/Docs, and the vault file returns there under its vault name.
				if ( !TextUtils.isEmpty(orgPath) ) {
					parentDir =new File(orgPath).getParent() ;
				} else {
					parentDir = Environment.getExternalStorageDirectory().getPath();
				}
				Log.e("parentDir",""+parentDir);
				createdir(parentDir);


				// Back under its recorded name: the vault may have numbered it.
				File newfilee = new File(parentDir + "/" + (TextUtils.isEmpty(orgPath) ? fileInVault.getName() : new File(orgPath).getName()));
				// renameTo can fail, for example across mount points. On success the file is
				// registered with the media store, progress is published and the database record
				// is removed.
				if (fileInVault.renameTo(newfilee)) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Files.FileColumns.DATA, newfilee.getPath());
					values.put(MediaStore.Files.FileColumns.DATE_ADDED, newfilee.lastModified() / 1000);
					getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
					getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                    filesmoved++;
                    publishProgress(filesmoved+"/"+totalFilesToMove);
					db.deletePathDocument(fileInVault.getName());
				} else {

					// Fallback path: copy the bytes out, then register the copy, remove the record
					// and delete the vault file. If the copy throws, the loop skips the file, so
					// its record and vault copy stay.
					try {
						copyFile(fileInVault, newfilee);
					} catch (IOException e) {
						e.printStackTrace();
						// Keep the file in the vault when it could not be copied out
						continue;
					}
					ContentValues values = new ContentValues();
					values.put(MediaStore.Files.FileColumns.DATA, newfilee.getPath());
					values.put(MediaStore.Files.FileColumns.DATE_ADDED, newfilee.lastModified() / 1000);
					getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
					getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                    filesmoved++;
                    publishProgress(filesmoved+"/"+totalFilesToMove);
					db.deletePathDocument(fileInVault.getName());
					fileInVault.delete();
				}
			}
			db.close();
			// After the loop, one broadcast asks for external storage to be rescanned, using the
			// scan-file action from API 19 and the media-mounted action below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread; after the second of five files the dialog reads "2/5 Decrypt
			// files... ".
			loading.setMessage(values[0] + " Decrypt files... ");
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (loading.isShowing())
					loading.dismiss();
			} catch (Exception e) {
			}
			// Rebuilding from disk drops the moved files from the list and resets selection.
			init();
			Toast.makeText(DocumentLockActivity.this, "Files Decryption Done", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Copies in 1 KB chunks until read returns -1 at end of stream. When source and destination
	 * have the same absolute path, nothing is copied and it still returns true, since opening the
	 * destination for writing would truncate the source.
	 */
	private boolean copyFile(File src, File dst) throws IOException
	{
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
		}else{
			return true;
		}
	}



	public  boolean isStoragePermissionGranted() {
		// Runtime permission checks apply from API 23; below that, the permission is granted at
		// install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("sdcard","Permission is granted");
				return true;
			} else {

				Log.v("sdcard","Permission is revoked");
				// Requests the permission with request code 1 and returns false at once, without
				// waiting for the user's answer.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			Log.v("sdcard","Permission is granted");
			return true;
		}
	}

	/**
	 * Matches extensions with contains, so the first matching branch wins and the match can be
	 * anywhere in the name. For example, report.docx hits the .doc test first and gets
	 * application/msword, and a.pdf.txt gets application/pdf. Any other name gives an empty
	 * string.
	 */
	public String openFile(String path) {
		String type =  "";
		File file=new File(path);
		if (file.getName().contains(".doc") || file.getName().contains(".docx")) {
			// Word document
			type = "application/msword";
		} else if(file.getName().contains(".pdf")) {
			// PDF file
			type = "application/pdf";
		} else if(file.getName().contains(".ppt") || file.getName().contains(".pptx")) {
			// Powerpoint file
			type = "application/vnd.ms-powerpoint";
		} else if(file.getName().contains(".xls") || file.getName().contains(".xlsx")) {
			// Excel file
			type = "application/vnd.ms-excel";
		} else if(file.getName().contains(".zip") || file.getName().contains(".rar")) {
			// ZIP or RAR archive
			type = file.getName().contains(".zip") ? "application/zip" : "application/vnd.rar";
		} else if(file.getName().contains(".rtf")) {
			// RTF file
			type = "application/rtf";
		} else if(file.getName().contains(".wav") || file.getName().contains(".mp3")) {
			// WAV or MP3 audio file
			type = "audio/x-wav";
		} else if(file.getName().contains(".gif")) {
			// GIF file
			type = "image/gif";
		} else if(file.getName().contains(".jpg") || file.getName().contains(".jpeg") || file.getName().contains(".png")) {
			// JPG or PNG file
			type = "image/jpeg";
		} else if(file.getName().contains(".txt")) {
			// Text file
			type = "text/plain";
		} else if(file.getName().contains(".3gp") || file.getName().contains(".mpg") || file.getName().contains(".mpeg") || file.getName().contains(".mpe") || file.getName().contains(".mp4") || file.getName().contains(".avi")) {
			// Video files
			type = "video/*";
		}
		return type;
	}

	/**
	 * Creates a full-width native ad view 250 dp high, using the ad unit id from resources, puts
	 * it in the frame in place of any earlier one, shows the frame and requests an ad. Any
	 * exception is printed, and the frame keeps whatever views it already held.
	 */
	public void LoardNativeAd(FrameLayout frameLayout) {
		try {
			NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
			nativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_large));
			nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
			frameLayout.removeAllViews();
			frameLayout.addView(nativeExpressAdView);
			frameLayout.setVisibility(View.VISIBLE);
			nativeExpressAdView.loadAd(new AdRequest.Builder().build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
