/*
 * Runs a four-digit passcode lock screen. Each digit tap appends to `passcode`, and FeelDot
 * redraws the four dots from its length; the fourth digit triggers a comparison with the stored
 * "pin" preference. A match writes "Lock"="True" to the private "pref" file and opens MainActivity
 * for result code 1, and a RESULT_OK coming back finishes this screen as well. A mismatch shakes
 * the layout, may vibrate, resets the entry and asks CameraFuncation for a picture when camera
 * permission is held. onStart clears isCorrectPasswordEntered and onStop writes "Lock"="False"
 * unless a correct entry happened between them.
 */
package com.quavidor.file.vault.locker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvedex.imageloader.ImageLoader;
import com.selvedex.utils.AlertMessages;
import com.selvedex.utils.CameraFuncation;
import com.selvedex.utils.ConnectionDetector;
import com.selvedex.utils.CustomTextView;
import com.selvedex.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

public class NewActivity1 extends Activity {


    /**
     * The ten digit key containers. ButtonClick gives each one its tap listener, and
     * setButtonBackgrund gives each one its theme background.
     */
    RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6,
            lout_num7, lout_num8, lout_num9;
    CustomTextView lout_clear;
    /**
     * Labels inside the digit keys. Only setButtonBackgrund changes their font, size and colour,
     * according to the stored theme.
     */
    CustomTextView txt_num0, txt_num1, txt_num2, txt_num3, txt_num4, txt_num5, txt_num6, txt_num7, txt_num8, txt_num9;
    /**
     * The digits entered so far, from 0 to 4 characters. Digit taps append only while the length
     * is at most 3, and FeelDot resets it to "" after a complete wrong entry or a drawing failure.
     */
    String passcode = "";
    /**
     * Four indicator dots. FeelDot fills the first pass.length() of them and leaves the rest open.
     */
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;
    LinearLayout lout_main_passcode;
    String datas;
    private ImageLoader mLoader;
    AlertMessages message;
    /**
     * Endpoint that getData posts the stored email and pin to when the user asks to recover the
     * passcode.
     */
    String url = "https://vault-mail.example/email/index.php/email/send_email";
    TextView tvForgotPasscode;
    /**
     * Set once in initView. The forgot-passcode link refreshes it before use, while the popup menu
     * handler reads the stored value.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Set true just before MainActivity is launched and cleared again in every onStart. onStop
     * reads it to decide whether to mark the vault as locked.
     */
    Boolean isCorrectPasswordEntered = false;
    TextView txt_enter_password;
    String packagename;
    AsyncTask<Void, Void, Void> mRegisterTask;
    private CameraFuncation cameraFuncation;
    /**
     * Counts complete wrong entries since the last picture request. It is reset to 0 whenever
     * tackPicture is requested, either in FeelDot or after a permission grant.
     */
    int passwordTry = 0;
    private SurfaceView surfaceView;
    /**
     * Counts back presses for the whole life of the activity: the first press shows a toast and
     * any later press leaves.
     */
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come before initView, because every findViewById there looks inside this layout.
        setContentView(R.layout.activity_new);


        Random r = new Random();
        int chance = r.nextInt(4);
        if (chance == 2) {
        }


        mLoader = new ImageLoader(getApplicationContext());
        message = new AlertMessages(NewActivity1.this);
        initView();


        // "valid_background" holds a drawable resource id, and 0 is treated as no choice, so
        // background1 is used instead. The preference is read twice: once to test it and once to
        // apply it.
        if (Utils.getFromUserDefaults1(NewActivity1.this, "valid_background") != 0)
            lout_main_passcode.setBackgroundResource(Utils.getFromUserDefaults1(NewActivity1.this, "valid_background"));
        else
            lout_main_passcode.setBackgroundResource(R.drawable.background1);

    }

    /**
     * Decodes a Base64 string (DEFAULT flags) into bytes and then into a Bitmap. Any exception,
     * such as malformed Base64, makes it return null, and BitmapFactory also yields null when the
     * bytes are not a decodable image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Binds every view, builds the camera helper on the hidden surface view, then applies the
     * theme and listeners. Those last two calls dereference the bound fields, so they must stay at
     * the end.
     */
    public void initView() {


        cd = new ConnectionDetector(this);


        // Check for internet connection
        isInternetPresent = cd.isConnectingToInternet();

        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);


        lout_clear = (CustomTextView) findViewById(R.id.lout_clear);

        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);


        // The helper is given the application context and the SurfaceView looked up just above.
        // FeelDot and onRequestPermissionsResult call its tackPicture after wrong entries.
        cameraFuncation = new CameraFuncation(getApplicationContext(), surfaceView);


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

        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        tvForgotPasscode = (TextView) findViewById(R.id.tvForgotPasscode);

        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);

        // A stored non-empty "pin" means a passcode exists, so the prompt text changes and the
        // recovery link appears. Otherwise the layout's own text and visibility stay as they are.
        if (!Utils.getFromUserDefaults(getApplicationContext(), "pin").equals("")) {
            txt_enter_password.setText("Enter Passcode");
            tvForgotPasscode.setVisibility(View.VISIBLE);

        }

        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Styles the keypad from the integer "valid_teme" preference. Values 0 to 3 each pick a
     * background drawable and font, and some also pick a colour or size; any other value leaves
     * the XML styling untouched. The preference is re-read for each branch test.
     */
    public void setButtonBackgrund() {


        // Theme 0: square key backgrounds, a script font and an enlarged text size.
        if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_teme") == 0) {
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

            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX.
            // Using SP or DP here would scale the dimension a second time.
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

        } else if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_teme") == 1) {

            // Theme 1: blue digits on heart-shaped key backgrounds.
            txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num6.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num7.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num8.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            txt_num0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));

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

        } else if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_teme") == 2) {
            // Theme 2: the plain key background with orange digits.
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

            txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num6.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num7.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num8.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            txt_num0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));

        } else if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_teme") == 3) {
            // Theme 3: star-shaped backgrounds and the same font as themes 1 and 2. No colour is
            // set, so the label colour from the layout remains.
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
     * Wires the recovery link, the ten digit keys and the clear key. Every key plays the click
     * sound when enabled, and every digit key appends its digit through the same length guard
     * before calling FeelDot.
     */
    private void ButtonClick() {

        tvForgotPasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again at the tap: the screen may have opened before the device connected.
                isInternetPresent = cd.isConnectingToInternet();
                // Only a detected connection triggers the POST. Otherwise a custom alert asks the
                // user to check the connection, and no request is made.
                if (isInternetPresent)
                    getData();
                else
                    message.showCutomMessage("Please check your internet connection!!!");

            }
        });

        lout_num1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A sound setting of 0 means clicks are on. Each tap creates its own MediaPlayer,
                // and the completion listener releases it once playback ends, so rapid taps do not
                // reuse a player.
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }


                // Allows at most four digits: with "123" entered, a tap makes "1234" and FeelDot
                // verifies it. After a correct entry the passcode is not cleared, so further digit
                // taps are ignored until the clear key empties it.
                if (passcode.length() <= 3) {
                    passcode = passcode + "1";
                    FeelDot(passcode);

                }
            }
        });

        lout_num2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }


                if (passcode.length() <= 3) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }

            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }

            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }

                if (passcode.length() <= 3) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }

            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }

            }
        });

        // The 0 key follows the same sound, guard and redraw steps as keys 1 to 9.
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "0";

                    FeelDot(passcode);
                }


            }
        });

        // The clear key empties the whole entry rather than removing the last digit.
        lout_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                clearButtonClick();

            }
        });

    }


    /**
     * Sends the stored "valid_email" and "pin" as form parameters in an asynchronous POST, so this
     * method returns at once. The outcome arrives in GetdatadResponseHandler.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        params.put("password", Utils.getFromUserDefaults(getApplicationContext(), "pin"));


        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 6000 milliseconds. A server that answers more slowly ends up in onFailure.
        client.setTimeout(6000);
        client.post(url, params, new GetdatadResponseHandler());

    }

    /**
     * Response callbacks for the recovery request. Only onSuccess gives the user feedback;
     * onStart, onFinish and onFailure do nothing beyond their super calls.
     */
    private class GetdatadResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // Shown for any response the library counts as a success, without reading the response
            // body.
            Toast.makeText(getApplicationContext(), "Password sent to your email", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
        }
    }


    /**
     * Removes the last digit and redraws, for entries of length 1 to 4; for example "123" becomes
     * "12". An empty entry, or one longer than four, is left unchanged.
     */
    private void backButtonClick(String pin) {
        Log.e("clear", (pin + ""));
        if (pin.length() == 0) {


        } else if (pin.length() == 1) {
            passcode = pin.substring(0, pin.length() - 1);
            FeelDot(passcode);
        } else if (pin.length() == 2) {
            passcode = pin.substring(0, pin.length() - 1);
            FeelDot(passcode);
        } else if (pin.length() == 3) {
            passcode = pin.substring(0, pin.length() - 1);
            FeelDot(passcode);
        } else if (pin.length() == 4) {
            passcode = pin.substring(0, pin.length() - 1);
            FeelDot(passcode);
        }

    }

    /**
     * Drops every entered digit at once, and FeelDot then shows four open dots.
     */
    private void clearButtonClick() {

        passcode = "";
        FeelDot(passcode);

    }

    /**
     * Redraws the dots for the current entry length, with the five length cases as separate ifs of
     * which at most one matches. At length 4 it also checks the passcode. Each catch resets the
     * entry to "" and recurses to redraw the empty state.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght", pass.length() + "");

        if (pass.length() == 0) {
            try {
                // The cast needs open_dot to be a bitmap drawable. Any other drawable type throws
                // ClassCastException, which the catch handles.
                Drawable d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }

        if (pass.length() == 1) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();

                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap1);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }

        if (pass.length() == 2) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();

                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }

        if (pass.length() == 3) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();

                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap1);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }

        // A full entry: all four dots are filled before the comparison, so the user sees the last
        // digit land.
        if (pass.length() == 4) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();

                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }


            // Compares the entry with the stored "pin"; for digit strings, ignoring case changes
            // nothing. "Lock" and the flag are set before MainActivity starts, because onStop runs
            // once this screen is covered and would otherwise write "False".
            if (passcode.equalsIgnoreCase(Utils.getFromUserDefaults(NewActivity1.this, "pin"))) {
                SavePreferences("Lock", "True");
                isCorrectPasswordEntered = true;
                Intent intent = new Intent(this, MainActivity.class);
                // Request code 1 is the value onActivityResult checks before finishing this
                // screen.
                startActivityForResult(intent, 1);
            } else {
                try {
                    // The shake plays on the shakelayout view rather than on the dots alone.
                    Animation shake = AnimationUtils.loadAnimation(NewActivity1.this, R.anim.shake);

                    findViewById(R.id.shakelayout).startAnimation(shake);

                    // getpreferences returns "0" for a missing key, so the device vibrates for 200
                    // ms only when "Vibrate" is explicitly "Yes".
                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {

                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }

                    // Empties the entry so the next attempt starts from four open dots.
                    passcode = "";
                    FeelDot(passcode);

                    //Add one to the counter
                    this.passwordTry++;


                    // On API 23 and above without the permission, this starts a request and
                    // returns false. The picture is then taken in onRequestPermissionsResult if
                    // the user grants it.
                    boolean permission = isCameraPermissionGranted();

                    // passwordTry was just incremented, so it is at least 1 here. While permission
                    // is held, a picture is therefore requested for each wrong four-digit entry,
                    // and the counter returns to 0.
                    if (permission && passwordTry >= 1) {
                        /*Reset the counter*/
                        passwordTry = 0;
                        if (cameraFuncation != null) {
                            // The package name is the only argument passed to the helper.
                            cameraFuncation.tackPicture(getPackageName());
                        }
                    }
                } catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }
            }
        }

    }


    /**
     * The first back press only warns. The second, at any later time, finishes the activity and
     * brings the home screen forward.
     */
    @Override
    public void onBackPressed() {
        count++;
        if (count < 2) {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
        } else {

            // super.onBackPressed finishes this activity. The HOME intent then brings the launcher
            // to the front; it needs FLAG_ACTIVITY_NEW_TASK to start in its own task.
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }

    }

    /**
     * Writes a string into the private "pref" file with commit, which writes synchronously. The
     * value is therefore stored before a following lifecycle step such as onStop returns.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads from the same "pref" file that SavePreferences writes, returning "0" when the key is
     * absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "0");
        return value;
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        Log.e("onpause", "true");
        super.onPause();
    }

    /**
     * Runs each time the screen becomes visible, including after returning from MainActivity. A
     * correct entry therefore prevents only the single onStop that follows it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isCorrectPasswordEntered = false;


        if (!Utils.getFromUserDefaults(getApplicationContext(), "is_dataadded").equals("")) {

        }


    }

    /**
     * Leaving the screen without a correct entry, for example by pressing home halfway through
     * typing, stores "Lock"="False". Because onStart clears the flag first, this happens on every
     * stop not preceded by a correct entry in the same visible period.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isCorrectPasswordEntered) {
            SavePreferences("Lock", "False");
        }
    }

    /**
     * Builds a popup menu styled through a ContextThemeWrapper and anchored to v. Its menu_keyword
     * item starts the same recovery POST as the link, but it checks the connection value stored in
     * initView.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showFilterPopup(View v) {
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        PopupMenu popup = new PopupMenu(wrapper, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        if (isInternetPresent)
                            getData();
                        else
                            message.showCutomMessage("Please check your internet connection!!!");
                        // Returning true marks the click as handled; other item ids fall through
                        // to false.
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * On API 23 and above, a missing camera permission triggers a request with code 1 and returns
     * false, so the caller skips the picture for now.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * Handles the answer to the camera request. An empty grantResults array, as when the request
     * is interrupted, is skipped by the length check. A grant with a pending wrong entry takes the
     * deferred picture and resets the counter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);

            // Code 1 is also used by startActivityForResult, but that result arrives in
            // onActivityResult, so there is no clash here.
            if (requestCode == 1 && passwordTry >= 1) {
                /*Reset the counter*/
                passwordTry = 0;
                if (cameraFuncation != null) {
                    cameraFuncation.tackPicture(getPackageName());
                }
            }
        }
    }

    /**
     * When MainActivity returns RESULT_OK for request code 1, this lock screen passes RESULT_OK on
     * to its own caller and finishes. Any other result leaves the lock screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
