/*
 * Stores two drawable resource ids in the private "IconTheme" preferences file, under the keys
 * "icon" and "selecticon", and turns them back into Drawables. The save methods write an int with
 * commit. The get methods read that int, fall back to a built-in default when nothing was saved,
 * and load the image the way the device's SDK level allows. The preferences and editor fields are
 * reassigned on every call, so no state carries from one call to the next.
 */
package com.dorvelia.android.lock9;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.quavidor.file.vault.locker.R;

public class IconManager {

    /**
     * Used for both preference access and resource loading, so it must be non-null before any
     * method runs.
     */
    Context context;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public IconManager(Context context) {
        this.context = context;
    }


    public void SaveIconName(int icon) {
        // commit writes synchronously, so a following Get call sees the new value.
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("icon", icon);
        editor.commit();
    }

    public Drawable GetIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        // If SaveIconName was never called, the default pattern_normal_1 is used. A saved int that
        // isn't a drawable id makes getDrawable throw Resources.NotFoundException.
        int id = preferences.getInt("icon", R.drawable.pattern_normal_1);

        // Context.getDrawable exists only from API 21, so older devices load through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;

    }


    /**
     * Read back by both GetSelectIcon and GetLockSelectIcon.
     */
    public void SaveSelectIconName(int icon) {
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("selecticon", icon);
        editor.commit();
    }


    public Drawable GetSelectIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("selecticon", R.drawable.pattern_selected_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }


    /**
     * Reads the same key with the same default as GetIcon, so both return the same image.
     */
    public Drawable GetLockIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("icon", R.drawable.pattern_normal_1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }


    public Drawable GetLockSelectIcon() {
        Drawable myDrawable;
        preferences = context.getSharedPreferences("IconTheme", Context.MODE_PRIVATE);
        int id = preferences.getInt("selecticon", R.drawable.pattern_selected_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;

    }
}
