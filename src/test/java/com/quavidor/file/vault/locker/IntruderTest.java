package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedex.utils.Hack;
import com.selvedex.utils.MediaDB;
import com.selvedex.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A wrong passcode takes intruder pictures, listed and deleted in the hack attempts. */
@RunWith(RobolectricTestRunner.class)
public class IntruderTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.prepare();
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void wrongPasscodeTakesPicturesListedInHackAttempts() {
        Utils.saveToUserDefaults(app, "pin", "4321");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        NewActivity1 lock = TestDevice.next(first, NewActivity1.class);
        TestDevice.type(lock, "1111");

        List<Hack> hacks = hacks();
        assertEquals(1, hacks.size());
        Hack hack = hacks.get(0);
        assertEquals(app.getPackageName(), hack.getApp());
        File front = new File(hack.getPath());
        File dir = new File(Environment.getExternalStorageDirectory(), ".PixnArt12/.hackImages");
        assertEquals(dir, front.getParentFile());
        String[] pictures = dir.list();
        Arrays.sort(pictures);
        assertArrayEquals(new String[]{front.getName().replace("frontPic", "backPic"), front.getName()}, pictures);

        TestDevice.type(lock, "4321");
        MainActivity main = TestDevice.next(lock, MainActivity.class);
        main.findViewById(R.id.btnHack).performClick();
        TestDevice.idle();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) row.findViewById(R.id.app)).getText().toString());
        assertEquals(hack.getTimestamp(), ((TextView) row.findViewById(R.id.time)).getText().toString());

        main.findViewById(R.id.delete1).performClick();
        assertFalse(dir.exists());
        assertEquals(0, hacks().size());
        assertEquals(View.GONE, list.getVisibility());
        TextView empty = (TextView) main.findViewById(R.id.textview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No hack attempts yet", empty.getText().toString());
    }

    private List<Hack> hacks() {
        MediaDB db = new MediaDB(app);
        db.open();
        List<Hack> hacks = db.getHacks();
        db.close();
        return hacks;
    }

    private static Camera.CameraInfo camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }
}
