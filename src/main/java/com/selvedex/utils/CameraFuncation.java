package com.selvedex.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Takes a picture with each camera of the device after a wrong passcode and records the attempt
 * in MediaDB. The front and back pictures of one attempt share a stamp: frontPic&lt;stamp&gt;.jpg
 * and backPic&lt;stamp&gt;.jpg under .PixnArt12/.hackImages/ on external storage.
 */
public class CameraFuncation {

    private Context mContext;
    private SurfaceView mSurfaceView;

    public CameraFuncation(Context context, SurfaceView surfaceView) {
        mContext = context;
        mSurfaceView = surfaceView;
    }

    /**
     * Records one hack row for packageName with the front picture's path (also when the device
     * has no front camera), then shoots the cameras one after another, each released before the
     * next opens.
     */
    public void tackPicture(String packageName) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/");
        dir.mkdirs();
        String stamp = String.valueOf(System.currentTimeMillis());
        File front = new File(dir, "frontPic" + stamp + ".jpg");
        File back = new File(dir, "backPic" + stamp + ".jpg");

        MediaDB db = new MediaDB(mContext);
        db.open();
        db.insertHack(front.getPath(), packageName,
                new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date()));
        db.close();

        List<Integer> ids = new ArrayList<Integer>();
        List<File> files = new ArrayList<File>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ids.add(id);
                files.add(front);
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                ids.add(id);
                files.add(back);
            }
        }
        shoot(ids, files, 0);
    }

    /**
     * Opens camera ids[index], saves its JPEG to files[index], releases it and goes on with the
     * next one.
     */
    private void shoot(final List<Integer> ids, final List<File> files, final int index) {
        if (index >= ids.size()) {
            return;
        }
        final Camera camera = Camera.open(ids.get(index));
        try {
            camera.setPreviewDisplay(mSurfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                writeJpeg(files.get(index), data);
                camera.release();
                shoot(ids, files, index + 1);
            }
        });
    }

    private void writeJpeg(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
