/*
 * Runs the second step of setting a four-digit passcode: the user retypes the PIN passed in as the
 * "Pin" extra, and the screen checks the two match. Each keypad tap appends a digit to the
 * passcode field and calls FeelDot, which redraws the four dot images and, at four digits,
 * compares the entry with setpin. On a match it stores the PIN and login_type 0, then either
 * finishes with RESULT_OK or opens ConfirmEmailActivity and passes its RESULT_OK back on return.
 * On a mismatch it shakes the layout, may vibrate, and resets the entry. Keypad styling comes from
 * stored theme and background values, and an interstitial ad is shown on about one launch in
 * three.
 */
package com.quavidor.file.vault.locker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvedex.utils.CustomTextView;
import com.selvedex.utils.ToastAdListener;
import com.selvedex.utils.Utils;

import java.util.Random;

public class ConfirmActivity extends Activity {

    String datas;
    /**
     * Chooses the outcome of a match: true finishes straight back to the caller, false goes on to
     * ConfirmEmailActivity first.
     */
    boolean from_main;
    /**
     * Created only on the launches where firsttimeloadad runs; it stays null on the others.
     */
    private InterstitialAd interstitialAds;
	// Main linearlayout Instance Here
	LinearLayout lout_main_passcode;
	
	// Instance of RelativeLayout here
	RelativeLayout lout_num0,lout_num1,lout_num2,lout_num3,lout_num4,lout_num5,lout_num6,lout_num7,lout_num8,lout_num9;
	
	// Instance of TextView and ImageView
	CustomTextView txt_num0,txt_num1,txt_num2,txt_num3,txt_num4,txt_num5,txt_num6,txt_num7,txt_num8,txt_num9,lout_clear;
	TextView txt_enter_password;
	/**
	 * Four indicators, one per passcode digit. FeelDot sets each one to the filled or the open
	 * bitmap from the current entry length.
	 */
	ImageView img_dot1,img_dot2,img_dot3,img_dot4;
	
	// String for passcode
	String passcode = "",setpin;
	
		
	/**
	 * The launching intent must carry extras holding "Pin" and "from_main". getExtras is
	 * dereferenced directly, and setpin is compared later once four digits are typed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);
		
		Bundle b=getIntent().getExtras();
		 setpin=b.getString("Pin");
		 from_main=b.getBoolean("from_main");
		initView();
		//Admob start here.......
		int n = new Random().nextInt(3);
		Log.e("newactvitiy","newactivity"+n);
		// nextInt(3) returns 0, 1 or 2, so only the value 2 loads the interstitial, which is
		// roughly one launch in three.
		if (n==2)
		{
			firsttimeloadad();

		}

		// The stored value is used as a drawable resource id. A value of 0 counts as nothing
		// chosen, so background1 is used instead.
		if(Utils.getFromUserDefaults1(this, "valid_background")!=0)
		{
			lout_main_passcode.setBackgroundResource(Utils.getFromUserDefaults1(this, "valid_background"));
		}
		else
		{
			lout_main_passcode.setBackgroundResource(R.drawable.background1);

		}
	}
	
	
/**
 * Decodes a Base64 string (DEFAULT flags) into raw bytes and then into a Bitmap. It returns null
 * when BitmapFactory cannot decode the bytes, and also when decoding throws, since the exception
 * is caught and the bitmap stays null.
 */
public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }
	
	
	/**
	 * Every field must be looked up here before setButtonBackgrund and ButtonClick run, because
	 * both of them dereference these views directly.
	 */
	public void initView()
	{
		
		 // All Button RelativeLayout initialize here
		 lout_num1=(RelativeLayout)findViewById(R.id.lout_num1);
		 lout_num2=(RelativeLayout)findViewById(R.id.lout_num2);
		 lout_num3=(RelativeLayout)findViewById(R.id.lout_num3);
		 lout_num4=(RelativeLayout)findViewById(R.id.lout_num4);
		 lout_num5=(RelativeLayout)findViewById(R.id.lout_num5);
		 lout_num6=(RelativeLayout)findViewById(R.id.lout_num6);
		 lout_num7=(RelativeLayout)findViewById(R.id.lout_num7);
		 lout_num8=(RelativeLayout)findViewById(R.id.lout_num8);
		 lout_num9=(RelativeLayout)findViewById(R.id.lout_num9);
		 lout_num0=(RelativeLayout)findViewById(R.id.lout_num0);
		 
		 //Clear button here
		 lout_clear=(CustomTextView)findViewById(R.id.lout_clear);
		 
		 //  All Textview initialize Here
		 txt_num1=(CustomTextView)findViewById(R.id.txt_num1);
		 txt_num2=(CustomTextView)findViewById(R.id.txt_num2);
		 txt_num3=(CustomTextView)findViewById(R.id.txt_num3);
		 txt_num4=(CustomTextView)findViewById(R.id.txt_num4);
		 txt_num5=(CustomTextView)findViewById(R.id.txt_num5);
		 txt_num6=(CustomTextView)findViewById(R.id.txt_num6);
		 txt_num7=(CustomTextView)findViewById(R.id.txt_num7);
		 txt_num8=(CustomTextView)findViewById(R.id.txt_num8);
		 txt_num9=(CustomTextView)findViewById(R.id.txt_num9);
		 txt_num0=(CustomTextView)findViewById(R.id.txt_num0);
		 
		 
		 
		 // Main linearlayout initialize Here......
		 lout_main_passcode=(LinearLayout)findViewById(R.id.lout_main_passcode);
		 
		 //Initialize textview for enter Password
		 txt_enter_password=(TextView)findViewById(R.id.tvForgotPasscode);
		 
		 // 4 imageviews display open/close dot
		 img_dot1=(ImageView)findViewById(R.id.img_dot1);
		 img_dot2=(ImageView)findViewById(R.id.img_dot2);
		 img_dot3=(ImageView)findViewById(R.id.img_dot3);
		 img_dot4=(ImageView)findViewById(R.id.img_dot4);
          
		 // This second lookup replaces the view assigned a few lines above. The label text and
		 // visibility are therefore applied to the txt_enter_password view.
		 txt_enter_password=(TextView)findViewById(R.id.txt_enter_password);
		 txt_enter_password.setVisibility(View.VISIBLE);
		 txt_enter_password.setText("Confirm Passcode");
		 setButtonBackgrund();
		 

		// Calling All Button Clicks
		 ButtonClick();
		
	}
	
	
	// Set button background and text according to their themes
		public void setButtonBackgrund()
		{
			// "valid_teme" selects one of four styles, 0 to 3, and each style sets the key
			// background drawables plus fonts and/or colours. Any other value leaves the layout's
			// own defaults in place. The preference is read again for each else-if test.
			if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme")==0)
			{
				 lout_num1.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num2.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num3.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num4.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num5.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num6.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num7.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num8.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num9.setBackgroundResource(R.drawable.squarenumber_press);
				 lout_num0.setBackgroundResource(R.drawable.squarenumber_press);
				 
				 
				 
				 txt_num1.setFonts("french_script_mt.ttf");
				 txt_num2.setFonts("french_script_mt.ttf");
				 txt_num3.setFonts("french_script_mt.ttf");
				 txt_num4.setFonts("french_script_mt.ttf");
				 txt_num5.setFonts("french_script_mt.ttf");
				 txt_num6.setFonts("french_script_mt.ttf");
				 txt_num7.setFonts("french_script_mt.ttf");
				 txt_num8.setFonts("french_script_mt.ttf");
				 txt_num9.setFonts("french_script_mt.ttf");
				 txt_num0.setFonts("french_script_mt.ttf");
				 
				 // Only theme 0 overrides the digit size, reading it in pixels from the
				 // theme1_font dimension.
				 txt_num1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				 txt_num2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num9.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   txt_num0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
				   
			}
			else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme")==1)
			{
				
				// Theme 1 pairs blue digits with the heart-shaped key backgrounds.
				txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num5.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num6.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num7.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num8.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num9.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 txt_num0.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_blue));
				 
				 
				 
				 txt_num1.setFonts("montserrat_semiBold.otf");
				 txt_num2.setFonts("montserrat_semiBold.otf");
				 txt_num3.setFonts("montserrat_semiBold.otf");
				 txt_num4.setFonts("montserrat_semiBold.otf");
				 txt_num5.setFonts("montserrat_semiBold.otf");
				 txt_num6.setFonts("montserrat_semiBold.otf");
				 txt_num7.setFonts("montserrat_semiBold.otf");
				 txt_num8.setFonts("montserrat_semiBold.otf");
				 txt_num9.setFonts("montserrat_semiBold.otf");
				 txt_num0.setFonts("montserrat_semiBold.otf");
				 
				 
				 lout_num1.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num2.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num3.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num4.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num5.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num6.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num7.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num8.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num9.setBackgroundResource(R.drawable.heartnumber_press);
				 lout_num0.setBackgroundResource(R.drawable.heartnumber_press);
				 
			}
			else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme")==2)
			{
				
				 lout_num1.setBackgroundResource(R.drawable.number_press);
				 lout_num2.setBackgroundResource(R.drawable.number_press);
				 lout_num3.setBackgroundResource(R.drawable.number_press);
				 lout_num4.setBackgroundResource(R.drawable.number_press);
				 lout_num5.setBackgroundResource(R.drawable.number_press);
				 lout_num6.setBackgroundResource(R.drawable.number_press);
				 lout_num7.setBackgroundResource(R.drawable.number_press);
				 lout_num8.setBackgroundResource(R.drawable.number_press);
				 lout_num9.setBackgroundResource(R.drawable.number_press);
				 lout_num0.setBackgroundResource(R.drawable.number_press);
				 
				 
				 txt_num1.setFonts("montserrat_semiBold.otf");
				 txt_num2.setFonts("montserrat_semiBold.otf");
				 txt_num3.setFonts("montserrat_semiBold.otf");
				 txt_num4.setFonts("montserrat_semiBold.otf");
				 txt_num5.setFonts("montserrat_semiBold.otf");
				 txt_num6.setFonts("montserrat_semiBold.otf");
				 txt_num7.setFonts("montserrat_semiBold.otf");
				 txt_num8.setFonts("montserrat_semiBold.otf");
				 txt_num9.setFonts("montserrat_semiBold.otf");
				 txt_num0.setFonts("montserrat_semiBold.otf");
				 
				 
				 // Theme 2 uses orange digits. Theme 3 below changes only backgrounds and fonts,
				 // so its text colour stays at the layout default.
				 txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num2.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num3.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num4.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num5.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num6.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num7.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num8.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num9.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
				 txt_num0.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_orange));
			}
			else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme")==3)
			{
				
				 lout_num1.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num2.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num3.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num4.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num5.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num6.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num7.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num8.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num9.setBackgroundResource(R.drawable.starnumber_press);
				 lout_num0.setBackgroundResource(R.drawable.starnumber_press);
				 
				 
				 
				 txt_num1.setFonts("montserrat_semiBold.otf");
				 txt_num2.setFonts("montserrat_semiBold.otf");
				 txt_num3.setFonts("montserrat_semiBold.otf");
				 txt_num4.setFonts("montserrat_semiBold.otf");
				 txt_num5.setFonts("montserrat_semiBold.otf");
				 txt_num6.setFonts("montserrat_semiBold.otf");
				 txt_num7.setFonts("montserrat_semiBold.otf");
				 txt_num8.setFonts("montserrat_semiBold.otf");
				 txt_num9.setFonts("montserrat_semiBold.otf");
				 txt_num0.setFonts("montserrat_semiBold.otf");
			}
			
			
		}
	
	
	
	/// All Button Clicks here
	private void ButtonClick() {
		// Click on 1 Button
						lout_num1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Sound is on when "param_valid_sound" reads 0. A new MediaPlayer
								// is created for every press and released when its click has played.
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								// The entry is capped at four digits. A fifth tap still plays the
								// click sound but adds nothing, because FeelDot already resolves
								// the entry at length 4.
								if(passcode.length()!=4)
								{
									
									passcode+="1";
									FeelDot(passcode);
								}
								
							}
						});
						
						// Click on 2 Button
						lout_num2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="2";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 3 Button
						lout_num3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="3";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 4 Button
						lout_num4.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="4";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 5 Button
						lout_num5.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="5";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 6 Button
						lout_num6.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="6";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 7 Button
						lout_num7.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="7";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 8 Button
						lout_num8.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="8";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 9 Button
						lout_num9.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="9";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on 0 Button
						lout_num0.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								if(passcode.length()!=4)
								{
									passcode+="0";
									FeelDot(passcode);
								}
								
								
							}
						});
						
						// Click on Clear Button
						lout_clear.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 0) {
									MediaPlayer mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
									mp.start();
									mp.setOnCompletionListener(MediaPlayer::release);


								}
								
									// Clear empties the whole entry at once rather than removing
									// only the last digit.
									clearButtonClick();
								
								
							}
						});
						
			}
	
	
	// Back Button click event here......
		private  void backButtonClick(String pin1)
		{
				// Drops the last character for lengths 1 to 4, for example "123" becomes "12", and
				// then redraws the dots. An empty string is left as it is, and a longer string
				// matches no branch and is not changed.
				Log.e("clear", ""+pin1);
				if(pin1.length()!=0)
				{
					if(pin1.length()==1)
					{
					 passcode=pin1.substring(0,pin1.length()-1);
					 FeelDot(passcode);
					 
					}
					else if(pin1.length()==2)
					{
						
						 passcode=pin1.substring(0,pin1.length()-1);
						 FeelDot(passcode);
					}
					else if(pin1.length()==3)
					{
						 passcode=pin1.substring(0,pin1.length()-1);
						 FeelDot(passcode);
						
					}
					else if(pin1.length()==4)
					{
						 passcode=pin1.substring(0,pin1.length()-1);
						 FeelDot(passcode);
					}
				}
		}
	
		// Clear Button click event here.............
		private  void clearButtonClick()
		{
				// Resetting to the empty string makes FeelDot show all four dots as open.
				passcode="";
				 FeelDot(passcode );
				
		}
	
		
	     // Fill the dot images according to the entered passcode length; at 4 digits compare with the first pin
		private void FeelDot(String passcode)
		{
		
			// Inside this method, passcode is the parameter and this.passcode is the field. The
			// resets below write to the field, while the comparison at four digits reads the
			// parameter.
			Log.i("String Lenght", ""+passcode.length());
			
			
			// The length checks are separate ifs, not else-ifs, so a length is matched against
			// every branch in turn. Each catch resets the field to empty and recurses once with
			// length 0 to redraw open dots.
			if(passcode.length()==0)
			{
				
				try
				{

					// The cast assumes open_dot and feel_dot are plain bitmap drawables. Any other
					// drawable type throws ClassCastException, which sends control into the catch.
					Drawable dr=getResources().getDrawable(R.drawable.open_dot);
					 Bitmap bitmap=((BitmapDrawable)dr).getBitmap();

					 img_dot1.setImageBitmap(bitmap);
			    	 img_dot2.setImageBitmap(bitmap);
			    	 img_dot3.setImageBitmap(bitmap);
			    	 img_dot4.setImageBitmap(bitmap);
				}
				catch(Exception e)
				{
			    	 this.passcode="";
			    	 FeelDot(this.passcode);
				}
		    	
	    	 }
			
			
			if(passcode.length()==1)
			{
				
				try
				{

					Drawable dr=getResources().getDrawable(R.drawable.feel_dot);
					 Bitmap bitmap=((BitmapDrawable)dr).getBitmap();

					 Drawable dr2=getResources().getDrawable(R.drawable.open_dot);
					 Bitmap bitmap1=((BitmapDrawable)dr2).getBitmap();
					 
					 img_dot1.setImageBitmap(bitmap);
			    	 img_dot2.setImageBitmap(bitmap1);
			    	 img_dot3.setImageBitmap(bitmap1);
			    	 img_dot4.setImageBitmap(bitmap1);
				}
				catch(Exception e)
				{
			    	 this.passcode="";
			    	 FeelDot(this.passcode);
				}
		    	
	    	 }
			
			
			if(passcode.length()==2)
			{
				
				try
				{

					Drawable dr=getResources().getDrawable(R.drawable.feel_dot);
					 Bitmap bitmap=((BitmapDrawable)dr).getBitmap();

					 Drawable dr1=getResources().getDrawable(R.drawable.open_dot);
					 Bitmap bitmap1=((BitmapDrawable)dr1).getBitmap();
					 
					 img_dot1.setImageBitmap(bitmap);
			    	 img_dot2.setImageBitmap(bitmap);
			    	 img_dot3.setImageBitmap(bitmap1);
			    	 img_dot4.setImageBitmap(bitmap1);
				}
				catch(Exception e)
				{
			    	 this.passcode="";
			    	 FeelDot(this.passcode);
				}
		    	
	    	 }
			
			
			if (passcode.length() == 3) {
				 try
				 {

						Drawable dr=getResources().getDrawable(R.drawable.feel_dot);
						 Bitmap bitmap=((BitmapDrawable)dr).getBitmap();

						 Drawable dr1=getResources().getDrawable(R.drawable.open_dot);
						 Bitmap bitmap1=((BitmapDrawable)dr1).getBitmap();
						 
						 img_dot1.setImageBitmap(bitmap);
				    	 img_dot2.setImageBitmap(bitmap);
				    	 img_dot3.setImageBitmap(bitmap);
				    	 img_dot4.setImageBitmap(bitmap1);
				 }
				 catch (Exception e)
				 {
					 this.passcode="";
					 FeelDot(this.passcode);
				}


			 } 
			if (passcode.length() == 4) {
				 try
				 {

						Drawable dr=getResources().getDrawable(R.drawable.feel_dot);
						 Bitmap bitmap=((BitmapDrawable)dr).getBitmap();

						 Drawable dr1=getResources().getDrawable(R.drawable.open_dot);
						 Bitmap bitmap1=((BitmapDrawable)dr1).getBitmap();
						 
						 img_dot1.setImageBitmap(bitmap);
				    	 img_dot2.setImageBitmap(bitmap);
				    	 img_dot3.setImageBitmap(bitmap);
				    	 img_dot4.setImageBitmap(bitmap);
				 }
				 catch (Exception e)
				 {
					 this.passcode="";
					 FeelDot(this.passcode);
				}
				 // Worked example: with setpin "1234", the taps 1, 2, 3, 4 build "1", "12", "123"
				 // and then "1234", which matches. The taps 1, 2, 4, 3 end at "1243" and take the
				 // mismatch path instead.
				 if(setpin.equals(passcode))
				 {
					 // Both branches store the PIN under "pin" and set login_type to 0 before
					 // leaving this screen.
					 if(from_main){
						 Utils.saveToUserDefaults(this, "pin", passcode);
						 Utils.saveIntegerToUserDefaults(this, "login_type", 0);
						 setResult(RESULT_OK);
						 finish();
					 }else {
						 // Request code 1 is what onActivityResult checks before finishing this
						 // screen with RESULT_OK.
						 Intent i1 = new Intent(this, ConfirmEmailActivity.class);
						 Bundle b = new Bundle();
						 b.putString("Pin", passcode);
						 i1.putExtras(b);
						 Utils.saveToUserDefaults(this, "pin", passcode);
						 Utils.saveIntegerToUserDefaults(this, "login_type", 0);
						 startActivityForResult(i1, 1);
					 }
				 }
				 else
				 {
					 
					 

						
						try
						{
							//This animation jiggles the layout on passcode mismatch
							 Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
						     // Needs a view with id shakelayout in first_activity. If the lookup
						     // or the animation throws, the catch below still clears the entry.
						     findViewById(R.id.shakelayout).startAnimation(shake);
						    
						    // getpreferences falls back to "0", so vibration happens only when
						    // "Vibrate" has been stored as "yes" in any letter case. The vibration
						    // lasts 200 ms.
						    if(getpreferences("Vibrate").equalsIgnoreCase("Yes"))
						    {
						    Vibrator v = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
				            v.vibrate(200);
						    }
					 
					    // Emptying the entry after a mismatch lets the user retype straight away,
					    // with all dots drawn open again.
					    this.passcode="";
					    FeelDot(this.passcode);
						}catch(Exception e)
						{
							this.passcode="";
							FeelDot(this.passcode);
						}
				}


			}
			
	}

	/**
	 * Reads from the private "pref" file. A missing key returns "0", never null, so callers can
	 * compare the result without a null check.
	 */
	private String getpreferences(String key) {
		 SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		 String value=pref.getString(key,"0");
		 return value;
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes ConfirmEmailActivity's success back up the chain. Any other result, such as a
		// cancel, keeps this screen open with the four-digit entry it already had.
		if(resultCode==RESULT_OK && requestCode==1)
		{
			setResult(RESULT_OK);
			finish();
		}

	}

	//Admob.....
	public void firsttimeloadad() {

		// Loads a fresh interstitial using the unit id from the intersial_id string resource.
		interstitialAds = new InterstitialAd(getApplicationContext());

		interstitialAds.setAdUnitId(getResources().getString(
				R.string.intersial_id));

		interstitialAds.loadAd(new AdRequest.Builder().build());

		interstitialAds.setAdListener(new ToastAdListener(
				getApplicationContext()) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// The ad is shown as soon as it finishes loading, even if it arrives over this
				// screen while the user is typing.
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


}
