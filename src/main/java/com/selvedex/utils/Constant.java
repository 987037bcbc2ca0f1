/*
 * Holds string constants and mutable static fields in one place, with no methods. The final
 * strings are fixed keys. The non-final fields are shared, writable state visible to any code in
 * the process, so a value one caller writes is what every later reader sees.
 */
package com.selvedex.utils;

public class Constant {


    public static final String FIELD_IS_FROM_LOGIN = "is_frm_login";

    /**
     * Starts at zero and is never changed here; any counting is done by callers writing to this
     * shared field.
     */
    public static int totalClick = 0;

    public static final String PARAM_VALID_EDAPPLOCK = "valid_edapplock";

    public static final String PARAM_VALID_IVDONE = "param_valid_doneimage";
    public static final String PARAM_VALID_IVDONETHEME = "param_valid_doneimagetheme";

    public static final String IS_FROM_TAB = "isFromTab";
    public static final String IS_SERVICE_FIRSTTIME = "is_service_firsttime";
    /**
     * These three ints default to zero, so a reader running before any caller assigns them gets 0.
     */
    public static int space = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static final String SHARED_PREFS = "ApplockPreferences";
    public static final String IS_SERVICE_RUNNING = "is_service_running";
    public static final String IS_DATAADDED = "is_dataadded";
    public static final String PATTERN = "is_pattern";
    public static final String PIN = "pin";
    public static final String SEND_EMAIL = "send_email";
    public static final String PARAM_VALID_EMAIL = "valid_email";
    public static final String PARAM_VALID_PASSWORD = "valid_password";
    public static final String PARAM_VALID_SOUND = "param_valid_sound";
    public static final String PARAM_VALID_THEME = "valid_teme";
    public static final String PARAM_VALID_BACKGROUND = "valid_background";


    public static final String PHOTO_HIDE = "photo_hide";
    public static final String DOCUMENT_HIDE = "document_hide";
    public static final String VIDEOS_HIDE = "videos_hide";
    public static final String AUDIO_HIDE = "audio_hide";
    public static final String PHOTO_COUNT = "photo_count";
    public static final String AUDIO_COUNT = "audio_count";
    public static final String VIDEOS_COUNT = "videos_count";
    public static final String DOCUMENT_COUNT = "document_count";
    public static final String GALLARY_IMAGE = "gallary_image";
    public static final String FILE_NAME = "file_name";
    public static final String LOGIN_TYPE = "login_type";

    /**
     * Not final: any caller can replace its two entries or reassign the array itself.
     */
    public static String[] listMenu = {"Download List", "About us"};
    /**
     * Has no initializer, so it is null until assigned.
     */
    public static String Position;


    /**
     * These start as empty strings rather than null, so reading them before assignment yields "".
     */
    public static String email = "";
    public static String name = "";
    public static String package_name = "";
    public static String track_country = "";
    public static String DeviceId = "";


    /**
     * These fields, including the three arrays below, are null until assigned, so readers must
     * check before dereferencing or indexing.
     */
    public static String result;
    public static int pos = 0;
    public static String image_message;
    public static String imageName;
    public static String width;
    public static String[] IMAGES_POPULAR;
    public static String[] IMAGES_MDOWNLOAD;
    public static String[] IMAGES_NEWEST;




    /**
     * Groups two more key strings under a nested static class, reached as Constant.Extra.IMAGES
     * and Constant.Extra.IMAGE_POSITION.
     */
    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

}
