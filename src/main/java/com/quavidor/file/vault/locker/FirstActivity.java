/*
 * Shows a four-digit numeric keypad for entering a passcode. When a pin is already stored and the
 * launch did not come from the main flow, it instead hands off to a lock screen chosen by the
 * saved login type. onCreate picks the path; setMainView inflates the keypad, and initView binds
 * the views and then calls the theming and listener setup in that order. Each key press appends
 * one digit to the shared passcode field, and FeelDot redraws the four dots from its length; at
 * four digits it starts ConfirmActivity with those digits. onActivityResult closes this activity
 * on a successful result from any of the screens it launched.
 */
package com.quavidor.file.vault.locker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.patternlock.activity.PatternLockActivity;
import com.selvedex.utils.ConnectionDetector;
import com.selvedex.utils.CustomTextView;
import com.selvedex.utils.Utils;

/**
 * All entry state lives in instance fields and nothing is written to the saved-instance bundle, so
 * a recreated instance starts again with an empty passcode and all dots open.
 */
public class FirstActivity extends Activity {

    /**
     * The four progress dots, filled left to right: dot n shows the filled image when the passcode
     * holds at least n digits, and the open image otherwise.
     */
    ImageView img_dot1,img_dot2,img_dot3,img_dot4;
    TextView txt_enter_password;
    /**
     * Digits entered so far, in the order pressed. It starts empty and the key handlers append
     * only while its length is not 4, adding one character at a time, so it always stays between 0
     * and 4 characters.
     */
    String passcode="";
    CustomTextView txt_num1,txt_num2,txt_num3,txt_num4,txt_num5,txt_num6,txt_num7,txt_num8,txt_num9,txt_num0,lout_clear;
    /**
     * The clickable key containers; the matching txt_num views inside them are only styled, while
     * the click listeners are attached to these layouts.
     */
    RelativeLayout lout_num1,lout_num2,lout_num3,lout_num4,lout_num5,lout_num6,lout_num7,lout_num8,lout_num9,lout_num0;
    /**
     * Stays null until setMainView has inflated the keypad layout, and onActivityResult relies on
     * that null to tell the lock-screen path from the keypad path.
     */
    LinearLayout lout_main_passcode;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Read once in onCreate and passed on to ConfirmActivity under the same key, so the
     * confirmation screen sees the same launch origin.
     */
    boolean from_main;
    String datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra defaults to false, so a launch that does not set it is treated as not coming
        // from the main flow and goes to a lock screen whenever a pin is stored.
        from_main=getIntent().getBooleanExtra("from_main",false);

        // An empty stored pin skips every lock screen and shows the keypad straight away; a
        // non-empty pin with from_main true also shows the keypad.
        if(!Utils.getFromUserDefaults(getApplicationContext(),"pin").equals("")){

            if(!from_main)
            {
                // Only a login_type of exactly 0 selects NewActivity1; every other stored value,
                // including ones this code never writes, falls through to the pattern lock.
                if(Utils.getIntegerFromUserDefaults(getApplicationContext(),"login_type")==0)
                {
                    Intent intent = new Intent(this, NewActivity1.class);
                    // No layout is set on this path. The activity stays without content until the
                    // launched screen returns, and onActivityResult then closes it.
                    startActivityForResult(intent,1);
                }
                else
                {
                    // Uses the same request code 1 as the other launches, so onActivityResult
                    // handles the pattern screen's result the same way as the others.
                    Intent intent = new Intent(this, PatternLockActivity.class);
                    startActivityForResult(intent,1);
                }
            }
            else
                setMainView();

        }
        else
            setMainView();
    }

    /**
     * The layout must be set before initView runs, because every findViewById there searches this
     * content view; calling initView first would leave the fields null.
     */
    public void setMainView() {
        setContentView(R.layout.first_activity);
        cd=new ConnectionDetector(this);
        isInternetPresent=cd.isConnectingToInternet();
        initView();

        // A stored value of 0 is read as no background chosen and falls back to background1; any
        // other value is applied directly as a drawable resource id. For example, a stored id for
        // background1 and a stored 0 give the same result.
        if(Utils.getFromUserDefaults1(this,"valid_background") != 0)
            lout_main_passcode.setBackgroundResource(Utils.getFromUserDefaults1(this,"valid_background"));
        else
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
    }

    /**
     * Decodes a Base64 string into a Bitmap. It returns null when Base64.decode rejects the text;
     * BitmapFactory also yields null when the decoded bytes are not an image format it can read.
     * It is static and touches no activity state.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap=null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            // The message is fetched but not used; the catch only turns any decoding exception
            // into a null return.
            e.getMessage();
            return null;
        }
        return bitmap;
    }

    /**
     * Precondition: the first_activity layout must already be set. setButtonBackgrund and
     * ButtonClick, called at the end, dereference the fields bound here, and they would throw if
     * any lookup returned null.
     */
    public void initView() {
        // setMainView has already set these two fields just before calling here, so after this
        // runs they hold the reading taken at this second call.
        cd=new ConnectionDetector(this);
        isInternetPresent=cd.isConnectingToInternet();
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 =(RelativeLayout) findViewById(R.id.lout_num0);
        // The clear key is a CustomTextView rather than a RelativeLayout. It gets its own listener
        // in ButtonClick, which empties the whole entry.
        lout_clear = (CustomTextView) findViewById(R.id.lout_clear);
        txt_num1 = (CustomTextView) findViewById(R.id.txt_num1);
        txt_num2 = (CustomTextView) findViewById(R.id.txt_num2);
        txt_num3 = (CustomTextView) findViewById(R.id.txt_num3);
        txt_num4 = (CustomTextView) findViewById(R.id.txt_num4);
        txt_num5 = (CustomTextView) findViewById(R.id.txt_num5);
        txt_num6 = (CustomTextView) findViewById(R.id.txt_num6);
        txt_num7 = (CustomTextView) findViewById(R.id.txt_num7);
        txt_num8 = (CustomTextView) findViewById(R.id.txt_num8);
        txt_num9 = (CustomTextView) findViewById(R.id.txt_num9);
        txt_num0 = (CustomTextView) findViewById(R.id.txt_num0);
        lout_main_passcode = (LinearLayout)findViewById(R.id.lout_main_passcode);
        // This first lookup is replaced a few lines below, so after initView the field refers to
        // the txt_enter_password view, not tvForgotPasscode.
        txt_enter_password= (TextView)findViewById(R.id.tvForgotPasscode);
        img_dot1= (ImageView)findViewById(R.id.img_dot1);
        img_dot2= (ImageView)findViewById(R.id.img_dot2);
        img_dot3= (ImageView)findViewById(R.id.img_dot3);
        img_dot4= (ImageView)findViewById(R.id.img_dot4);

        txt_enter_password=(TextView)findViewById(R.id.txt_enter_password);
        // Forces the prompt visible and sets its text in code, whatever the layout declares for
        // it.
        txt_enter_password.setVisibility(View.VISIBLE);
        txt_enter_password.setText("Enter Passcode");

        // Theming runs before the listeners are attached; both only need the fields bound above,
        // so either order works once the lookups have succeeded.
        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Applies one of four key styles picked by the stored valid_teme value: background drawable,
     * font file and, for some themes, text colour and size. Any value other than 0 to 3 leaves the
     * keys as the layout defines them.
     */
    public void setButtonBackgrund()
    {
        // Theme 0: square key backgrounds, a script font and an explicit text size taken from
        // theme1_font; the text colour is left as the layout sets it.
        if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme") == 0)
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
            // getDimension returns pixels, so setTextSize is told the unit is pixels.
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
        else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme") == 1)
        {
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
        else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme") == 2)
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
        else if(Utils.getFromUserDefaults1(getApplicationContext(),"valid_teme") == 3)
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

    /**
     * Attaches the same two-step handler to each digit key: play the click sound if enabled, then
     * append that key's digit unless four digits are already entered. The clear key shares the
     * sound step but empties the entry instead.
     */
    private void ButtonClick() {

        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A param_valid_sound of 0 means click sounds are on. A new MediaPlayer is created
                // on every key press and released when its click has played.
                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }

                // Example: with passcode "123", pressing 1 gives "1234" and FeelDot starts
                // ConfirmActivity. A fifth press is ignored, because the length is already 4,
                // until clear is pressed.
                if(passcode.length() != 4)
                {
                    passcode=passcode+"1";
                    FeelDot(passcode);
                }
            }
        });

        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                // Same guard as the other keys; the only difference between the ten digit handlers
                // is the character appended.
                if(passcode.length() != 4)
                {
                    passcode=passcode+"2";
                    FeelDot(passcode);
                }
            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"5";
                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    passcode=passcode+"8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    // Appending before FeelDot matters: FeelDot reads the new length to decide
                    // which dots to fill and whether to open ConfirmActivity.
                    passcode=passcode+"9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if(passcode.length() != 4)
                {
                    // Zero is appended as the character "0", so codes such as "0007" keep their
                    // leading zeros as a four-character string.
                    passcode=passcode+"0";
                    FeelDot(passcode);
                }
            }
        });

        // The sound plays even when the passcode is already empty; clearing an empty entry just
        // redraws four open dots.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Utils.getFromUserDefaults1(FirstActivity.this,"param_valid_sound") == 0)
                {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                // Clears every digit at once rather than only the last one; removing a single
                // digit is what backButtonClick does.
                clearButtonClick();
            }
        });
    }

    /**
     * Removes the last entered digit and redraws the dots. Example: pin1 "372" sets passcode to
     * "37", and FeelDot then fills two dots.
     */
    private void backButtonClick(String pin1) {
        Log.e("clear",pin1+"");
        // An empty pin1 leaves passcode untouched. Lengths above 4 match no branch either and are
        // also left as they are.
        if(pin1.length()==0)
        {

        }
        else if(pin1.length()==1){

            // With one digit, substring(0, 0) yields the empty string, so all four dots go back to
            // open.
            passcode=pin1.substring(0,pin1.length()-1);
            FeelDot(passcode);
        }
        else if(pin1.length()==2){

            passcode=pin1.substring(0,pin1.length()-1);
            FeelDot(passcode);
        }
        else if(pin1.length()==3){

            passcode=pin1.substring(0,pin1.length()-1);
            FeelDot(passcode);
        }
        else if(pin1.length()==4){

            passcode=pin1.substring(0,pin1.length()-1);
            FeelDot(passcode);
        }
    }

    /**
     * Resets the entry to empty and redraws, which leaves all four dots open.
     */
    private void clearButtonClick() {
        passcode="";
        FeelDot(passcode);
    }

    // Fills one dot per entered digit; a full four-digit code opens the confirmation screen.
    private void FeelDot(String pass) {

        Log.i("String Lenght",""+pass.length());
        // Only one of the five length checks matches a given pass. They are separate ifs, not an
        // else-if chain, but the lengths 0 to 4 are mutually exclusive.
        if(pass.length()==0)
        {
            try {
                Drawable d_off= getResources().getDrawable(R.drawable.open_dot);
                // The cast assumes the drawable resource decodes to a BitmapDrawable. If it does
                // not, the ClassCastException lands in the catch below.
                Bitmap bitmap_unselected=((BitmapDrawable)d_off).getBitmap();
                img_dot1.setImageBitmap(bitmap_unselected);
                img_dot2.setImageBitmap(bitmap_unselected);
                img_dot3.setImageBitmap(bitmap_unselected);
                img_dot4.setImageBitmap(bitmap_unselected);
            }catch (Exception e){
                // A failure while drawing the dots discards the whole entry and redraws from
                // empty, so the dots never show a count different from the field.
                passcode="";
                FeelDot(passcode);

            }

        }
        // One digit: the first dot is filled and the remaining three are open.
        if(pass.length()==1){
            try {
                Drawable d= getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap_selected=((BitmapDrawable)d).getBitmap();
                Drawable d_off= getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap_unselected=((BitmapDrawable)d_off).getBitmap();
                img_dot1.setImageBitmap(bitmap_selected);
                img_dot2.setImageBitmap(bitmap_unselected);
                img_dot3.setImageBitmap(bitmap_unselected);
                img_dot4.setImageBitmap(bitmap_unselected);
            }catch (Exception e){
                passcode="";
                FeelDot(passcode);
            }

        }
        if(pass.length()==2){

            try {
                Drawable d= getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap_selected=((BitmapDrawable)d).getBitmap();
                Drawable d_off= getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap_unselected=((BitmapDrawable)d_off).getBitmap();
                img_dot1.setImageBitmap(bitmap_selected);
                img_dot2.setImageBitmap(bitmap_selected);
                img_dot3.setImageBitmap(bitmap_unselected);
                img_dot4.setImageBitmap(bitmap_unselected);
            }catch (Exception e){
                passcode="";
                FeelDot(passcode);
            }
        }
        if(pass.length()==3){

            try {
                Drawable d= getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap_selected=((BitmapDrawable)d).getBitmap();
                Drawable d_off= getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap_unselected=((BitmapDrawable)d_off).getBitmap();
                img_dot1.setImageBitmap(bitmap_selected);
                img_dot2.setImageBitmap(bitmap_selected);
                img_dot3.setImageBitmap(bitmap_selected);
                img_dot4.setImageBitmap(bitmap_unselected);
            }catch (Exception e){
                passcode="";
                FeelDot(passcode);
            }
        }

        // Four digits: all dots are filled, and the confirmation screen is started below once the
        // drawing step finishes.
        if(pass.length()==4){

            try {
                Drawable d= getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap_selected=((BitmapDrawable)d).getBitmap();
                Drawable d_off= getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap_unselected=((BitmapDrawable)d_off).getBitmap();
                img_dot1.setImageBitmap(bitmap_selected);
                img_dot2.setImageBitmap(bitmap_selected);
                img_dot3.setImageBitmap(bitmap_selected);
                img_dot4.setImageBitmap(bitmap_selected);
            }catch (Exception e){
                passcode="";
                FeelDot(passcode);

            }
            // This runs after the try block even if its catch reset the field. The intent carries
            // the pass parameter, so it still holds the four digits entered.
            Intent i1=new Intent(this,ConfirmActivity.class);
            Bundle b=new Bundle();
            b.putBoolean("from_main",from_main);
            // The digits travel as a String under the key "Pin", together with from_main.
            b.putString("Pin",pass);
            i1.putExtras(b);
            // The shared request code 1 means the confirmation result goes through the same check
            // in onActivityResult as the lock screens' results.
            startActivityForResult(i1,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by all three launches: the lock screen, the pattern screen and
        // ConfirmActivity. A successful result from any of them closes this activity, and so does
        // leaving the lock screen, which this activity shows no layout behind.
        if((resultCode==RESULT_OK || lout_main_passcode==null) && requestCode==1){

             // Any other result, such as a cancel from ConfirmActivity while the keypad is shown,
             // keeps this screen open. The passcode still holds its four digits, so further keys
             // are ignored until clear is pressed.
             finish();
        }
    }

    @Override
    protected void onStart() {
        // Adds nothing to the framework's start handling; all setup happens in onCreate and
        // setMainView.
        super.onStart();
    }
}
