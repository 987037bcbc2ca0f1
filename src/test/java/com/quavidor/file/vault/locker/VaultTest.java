/*
 * Runs the four vault flows (photos, videos, audio and documents) through their real screens.
 * MainActivity opens a vault, the vault's add button starts a Choose screen, checked rows are
 * locked, and long-pressed vault cells are unlocked. The helpers create real files on external
 * storage and register them with MediaProviderStandIn. That lets the tests check that hiding
 * removes a file from its folder, puts it in the vault folder, records its original path in
 * MediaDB and drops its MediaStore row, and that unhiding reverses each step. Other cases cover
 * duplicate names, files deleted before the lock, other volumes, blocked folders, recycled
 * thumbnail cells and the full-screen photo pager.
 */
package com.quavidor.file.vault.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selvedex.utils.MediaDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.MediaProviderStandIn;

/** Hiding and unhiding photos, videos, audio and documents through the vault screens. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.prepare();
    }

    @Test
    public void hidePhotos() throws Exception {
        File[] photos = make("a.jpg", "b.jpg");
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        Activity choose = choose(vault, ChoosePhotos.class);
        // Both DCIM photos are listed; locking with nothing checked only shows a toast and leaves
        // the screen open, so lock can still use it afterwards.
        assertEquals(2, list(choose).getCount());
        choose.findViewById(R.id.lockImagebutton).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        lock(vault, choose, 0, 1);

        MediaDB db = new MediaDB(app);
        db.open();
        for (File photo : photos) {
            assertFalse(photo.exists());
            // A hidden file keeps its name inside ChoosePhotos.hideImage, and MediaDB maps that
            // name to the original path.
            assertTrue(new File(ChoosePhotos.hideImage, photo.getName()).exists());
            assertEquals(photo.getPath(), db.originalPath(photo.getName()));
            // The MediaStore row is gone, so the media index no longer lists the file.
            assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
        }
        db.close();
        // After lock resumes the vault, its grid shows both hidden photos.
        assertEquals(2, list(vault.get()).getChildCount());
    }

    @Test
    public void hidePngFromOtherVolume() throws Exception {
        // a move to another volume cannot rename, so the photo is copied and the original deleted
        File photo = makeIn(otherVolume(), "g.png")[0];
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0);
        assertFalse(photo.exists());
        // Neither the original nor a .jpg-named file may be left in the other volume's folder.
        assertFalse(new File(photo.getParent(), "g.jpg").exists());
        assertTrue(new File(ChoosePhotos.hideImage, "g.png").exists());
        MediaDB db = new MediaDB(app);
        db.open();
        assertEquals(photo.getPath(), db.originalPath("g.png"));
        db.close();
    }

    @Test
    public void unhidePhotos() throws Exception {
        File[] photos = make("c.jpg", "d.jpg");
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0, 1);
        // Unlocking both cells must bring back each file and its MediaStore row, and clear its
        // MediaDB entry.
        unlock(vault.get(), 0, 1);

        MediaDB db = new MediaDB(app);
        db.open();
        for (File photo : photos) {
            assertTrue(photo.exists());
            assertFalse(new File(ChoosePhotos.hideImage, photo.getName()).exists());
            assertNull(db.originalPath(photo.getName()));
            assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
        }
        db.close();
        // With the vault empty, the grid is hidden and the no-data layout is shown.
        assertEquals(View.GONE, list(vault.get()).getVisibility());
        assertEquals(View.VISIBLE, vault.get().findViewById(R.id.lay_nodata).getVisibility());
    }

    @Test
    public void photoTapOpensViewerAfterUnlock() throws Exception {
        make("g.jpg", "h.jpg");
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0, 1);
        // After the first photo is unlocked, cell 0 is the remaining photo, and a tap on it must
        // open FullScreenImage.
        Intent next = unlockAndTap(vault.get());
        assertEquals(FullScreenImage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void photosListedWhenGrantedAtPrompt() throws Exception {
        make("k.jpg");
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0);
        // With write permission denied, a new PhotoLockActivity keeps its list hidden.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoLockActivity again = Robolectric.buildActivity(PhotoLockActivity.class).setup().get();
        TestDevice.idle();
        assertEquals(View.GONE, list(again).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the permission result handler directly with request code 1, as the system would
        // after the user grants at the prompt; the list must then show the one hidden photo.
        again.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestDevice.idle();
        assertEquals(1, list(again).getCount());
    }

    @Test
    public void fullScreenUnhidesAndDeletes() throws Exception {
        File dir = make("e.jpg", "f.jpg")[0].getParentFile();
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0, 1);

        // Each grid item is the hidden file's path; its name is what to look for in DCIM and in
        // the vault folder afterwards.
        String first = new File((String) list(vault.get()).getItemAtPosition(0)).getName();
        Activity full = fullScreen(vault.get());
        // page returns the page on screen, so this unlock button belongs to the first photo.
        page(full).findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(new File(dir, first).exists());
        assertFalse(new File(ChoosePhotos.hideImage, first).exists());
        page(full).findViewById(R.id.ivclose).performClick();
        assertTrue(full.isFinishing());

        // Cycling the vault reloads its list, so the remaining photo is now at position 0.
        vault.pause().stop().restart().start().resume();
        TestDevice.idle();
        String second = new File((String) list(vault.get()).getItemAtPosition(0)).getName();
        full = fullScreen(vault.get());
        page(full).findViewById(R.id.ivdelete).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertFalse(new File(ChoosePhotos.hideImage, second).exists());
        assertFalse(new File(dir, second).exists());
        assertTrue(full.isFinishing());
    }

    @Test
    public void photosStayHiddenWhenTheirFolderIsGone() throws Exception {
        File[] photos = make("i.jpg", "j.jpg");
        ActivityController<PhotoLockActivity> vault = open(R.id.btnPhotos, PhotoLockActivity.class);
        lock(vault, choose(vault, ChoosePhotos.class), 0, 1);
        // A plain file now stands in place of DCIM, so neither unlocking from the grid nor from
        // the pager can move the photos back; both must stay hidden with their MediaDB paths and
        // no MediaStore row.
        block(photos[0].getParentFile());
        unlock(vault.get(), 0, 1);
        page(fullScreen(vault.get())).findViewById(R.id.unlockImagebutton).performClick();

        MediaDB db = new MediaDB(app);
        db.open();
        for (File photo : photos) {
            assertTrue(new File(ChoosePhotos.hideImage, photo.getName()).exists());
            assertEquals(photo.getPath(), db.originalPath(photo.getName()));
            assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
        }
        db.close();
    }

    @Test
    public void videoVault() throws Exception {
        File video = make("clip.mp4")[0];
        Intent view = roundTrip(R.id.btnVideos, VideoLockActivity.class, ChooseVideos.class, ChooseVideos.hideVideo, video);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tap's view intent points at the vault copy through a content URI under the package's
        // ".provider" authority.
        assertEquals("content://" + app.getPackageName() + ".provider/external_files/.PixnArt123/.Videos/clip.mp4",
                view.getData().toString());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void videosOfOneNameOrGone() throws Exception {
        // Two clip.mp4 files in different folders plus gone.mp4 give three rows in the Choose
        // screen.
        File first = make("clip.mp4", "gone.mp4")[0];
        File second = makeIn(new File(Environment.getExternalStorageDirectory(), "Movies"), "clip.mp4")[0];
        ActivityController<VideoLockActivity> vault = open(R.id.btnVideos, VideoLockActivity.class);
        Activity choose = choose(vault, ChooseVideos.class);
        // another app removes a listed file before the lock: it can be neither moved nor copied
        assertTrue(new File(first.getParent(), "gone.mp4").delete());
        lock(vault, choose, 0, 1, 2);
        // The toast counts failures out of all checked rows: only gone.mp4 fails, so it reads 1 of
        // 3.
        assertEquals("Videos Encryption failed for 1 of 3", ShadowToast.getTextOfLatestToast());

        MediaDB db = new MediaDB(app);
        db.open();
        Set<String> recorded = new HashSet<String>();
        // Each vault file's name maps back to a distinct original, so the second clip.mp4 was kept
        // under another name instead of overwriting the first; exactly the two paths must be
        // recorded.
        for (String name : new File(ChooseVideos.hideVideo).list()) {
            recorded.add(db.originalPathVideo(name));
        }
        assertNull(db.originalPathVideo("gone.mp4"));
        db.close();
        assertEquals(new HashSet<String>(Arrays.asList(first.getPath(), second.getPath())), recorded);
        // each comes back under its own name, the numbered one too
        unlock(vault.get(), 0, 1);
        assertTrue(first.exists() && second.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoThumbnailsFollowRecycledCells() throws Exception {
        // Sixty videos make the grid scroll and reuse cells.
        String[] names = new String[60];
        for (int i = 0; i < names.length; i++) {
            names[i] = "v" + i + ".mp4";
        }
        File[] videos = make(names);
        for (int i = 0; i < videos.length; i++) {
            Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            // Frame i gets red value 4*i (0 up to 236), so each position has its own colour; video
            // 10, for example, is rgb(40,0,0).
            frame.eraseColor(Color.rgb(4 * i, 0, 0));
            String path = videos[i].getPath();
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "4");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "4");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
            // Registers the frame the retriever returns at time 1000 for this path, along with the
            // width, height and duration.
            ShadowMediaMetadataRetriever.addFrame(path, 1000, frame);
        }
        ActivityController<VideoLockActivity> vault = open(R.id.btnVideos, VideoLockActivity.class);
        AbsListView grid = (AbsListView) list(choose(vault, ChooseVideos.class));
        // scrolled to the end and a screen back before the last cells' thumbnails have come
        while (grid.getLastVisiblePosition() < videos.length - 1) {
            // Scrolls in half-screen steps until the last position has been on screen.
            grid.scrollListBy(grid.getHeight() / 2);
        }
        grid.scrollListBy(-grid.getHeight());
        TestDevice.idle();
        // Every visible cell must show its own position's frame. A thumbnail left over from a
        // reused cell's earlier position has a different red value and fails. A missing bitmap
        // compares as 0, which matches only position 0.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView picture = (ImageView) grid.getChildAt(i).findViewById(R.id.picture);
            int position = grid.getFirstVisiblePosition() + i;
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            assertEquals(Color.rgb(4 * position, 0, 0), shown == null ? 0 : shown.getPixel(0, 0));
        }
    }

    @Test
    public void videoTapOpensVideoAfterUnlock() throws Exception {
        make("a.mp4", "b.mp4");
        ActivityController<VideoLockActivity> vault = open(R.id.btnVideos, VideoLockActivity.class);
        lock(vault, choose(vault, ChooseVideos.class), 0, 1);
        // After one video is unhidden, a tap on the other must start an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, unlockAndTap(vault.get()).getAction());
    }

    @Test
    public void videoStaysHiddenWhenItsFolderIsGone() throws Exception {
        File video = make("film.mp4")[0];
        ActivityController<VideoLockActivity> vault = open(R.id.btnVideos, VideoLockActivity.class);
        lock(vault, choose(vault, ChooseVideos.class), 0);
        // The blocked folder makes unlock fail, so the video must stay in the vault with its
        // MediaDB path.
        block(video.getParentFile());
        unlock(vault.get(), 0);

        assertTrue(new File(ChooseVideos.hideVideo, video.getName()).exists());
        MediaDB db = new MediaDB(app);
        db.open();
        assertEquals(video.getPath(), db.originalPathVideo(video.getName()));
        db.close();
    }

    @Test
    public void audioVault() throws Exception {
        File audio = make("song.mp3")[0];
        // Audio's vault folder is ChooseAudio.hideImage; roundTrip checks that the file leaves and
        // comes back.
        Intent view = roundTrip(R.id.btnAudio, AudioLockActivity.class, ChooseAudio.class, ChooseAudio.hideImage, audio);
        assertEquals("audio/*", view.getType());
    }

    @Test
    public void audioVaultTapPlaysAfterUnlock() throws Exception {
        make("one.mp3", "two.mp3");
        ActivityController<AudioLockActivity> vault = open(R.id.btnAudio, AudioLockActivity.class);
        lock(vault, choose(vault, ChooseAudio.class), 0, 1);
        Intent view = unlockAndTap(vault.get());
        // One of the two files is unlocked, leaving one cell; the null check turns a missing
        // intent into an assertion failure rather than an exception.
        assertEquals(1, list(vault.get()).getCount());
        assertEquals(Intent.ACTION_VIEW, view == null ? null : view.getAction());
    }

    @Test
    public void audioFromOtherVolumeOfOneNameOrGone() throws Exception {
        File[] files = make("song.mp3", "gone.mp3");
        File second = makeIn(new File(Environment.getExternalStorageDirectory(), "Music"), "song.mp3")[0];
        File other = makeIn(otherVolume(), "tune.mp3")[0];
        ActivityController<AudioLockActivity> vault = open(R.id.btnAudio, AudioLockActivity.class);
        Activity choose = choose(vault, ChooseAudio.class);
        // another app removes a listed file before the lock: it can be neither moved nor copied
        assertTrue(files[1].delete());
        lock(vault, choose, 0, 1, 2, 3);
        // Four rows are checked: the two DCIM files, the Music copy of song.mp3, and tune.mp3 on
        // the other volume. Only the deleted file fails, so it reads 1 of 4.
        assertEquals("Audio files Encryption failed for 1 of 4", ShadowToast.getTextOfLatestToast());
        assertFalse(other.exists());
        assertFalse(new File(other.getParent(), "tune.jpg").exists());

        MediaDB db = new MediaDB(app);
        db.open();
        Set<String> recorded = new HashSet<String>();
        for (String name : new File(ChooseAudio.hideImage).list()) {
            recorded.add(db.originalPathAudio(name));
        }
        db.close();
        // Three originals, including the one copied from the other volume, must be recorded for
        // the three vault files.
        assertEquals(new HashSet<String>(Arrays.asList(files[0].getPath(), second.getPath(), other.getPath())),
                recorded);
        // each comes back under its own name, the numbered one too
        unlock(vault.get(), 0, 1, 2);
        assertTrue(files[0].exists() && second.exists() && other.exists());
    }

    @Test
    public void documentVault() throws Exception {
        File[] files = make("notes.pdf", "photo.jpg");
        // roundTrip asserts the Choose screen has one row, so of the pdf and the jpg only the pdf
        // may be listed.
        Intent view = roundTrip(R.id.btnDocuments, DocumentLockActivity.class, ChooseDocument.class, ChooseDocument.hideImage, files[0]);
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void documentVaultTapOpensArchiveAfterUnlock() throws Exception {
        make("report.pdf", "pack.zip");
        ActivityController<DocumentLockActivity> vault = open(R.id.btnDocuments, DocumentLockActivity.class);
        lock(vault, choose(vault, ChooseDocument.class), 0, 1);
        // The grid's order is not assumed: the pdf cell is unlocked wherever it sits, which leaves
        // the zip as the only cell.
        unlock(vault.get(), ((String) list(vault.get()).getItemAtPosition(0)).endsWith(".pdf") ? 0 : 1);
        assertEquals(1, list(vault.get()).getCount());
        cell(vault.get(), 0).performClick();
        Intent view = shadowOf(vault.get()).getNextStartedActivity();
        assertEquals("application/zip", view == null ? null : view.getType());
    }

    @Test
    public void documentFromOtherVolume() throws Exception {
        File file = makeIn(otherVolume(), "plan.pdf")[0];
        ActivityController<DocumentLockActivity> vault = open(R.id.btnDocuments, DocumentLockActivity.class);
        lock(vault, choose(vault, ChooseDocument.class), 0);
        assertFalse(file.exists());
        // Neither the original nor a .jpg-named file may remain on the other volume.
        assertFalse(new File(file.getParent(), "plan.jpg").exists());
        assertTrue(new File(ChooseDocument.hideImage, "plan.pdf").exists());
        MediaDB db = new MediaDB(app);
        db.open();
        assertEquals(file.getPath(), db.originalPathDocument("plan.pdf"));
        db.close();
    }

    /**
     * Hides the one file its Choose screen lists, taps it in the vault, unhides it; returns what the
     * tap started.
     */
    private Intent roundTrip(int button, Class<? extends Activity> vaultScreen, Class<? extends Activity> screen,
                             String hidden, File file) {
        ActivityController<? extends Activity> vault = open(button, vaultScreen);
        Activity choose = choose(vault, screen);
        assertEquals(1, list(choose).getCount());
        lock(vault, choose, 0);
        // Where the file must sit while hidden: same name, inside the given vault folder.
        File inVault = new File(hidden, file.getName());
        assertFalse(file.exists());
        assertTrue(inVault.exists());

        // The tap comes before unlock, while the file is still in the vault, so the returned
        // intent refers to the hidden copy.
        cell(vault.get(), 0).performClick();
        Intent view = shadowOf(vault.get()).getNextStartedActivity();
        unlock(vault.get(), 0);
        assertTrue(file.exists());
        assertFalse(inVault.exists());
        return view;
    }

    /** Files in DCIM with their media rows. */
    private File[] make(String... names) throws IOException {
        // Default test files go in DCIM on the external storage, which TestDevice.prepare empties
        // before each test.
        return makeIn(new File(Environment.getExternalStorageDirectory(), "DCIM"), names);
    }

    /** Files in a folder with their media rows. */
    private File[] makeIn(File dir, String... names) throws IOException {
        dir.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            FileOutputStream out = new FileOutputStream(files[i]);
            // Each file holds its own name as content, so no file is empty and no two files have
            // the same content.
            out.write(names[i].getBytes("UTF-8"));
            out.close();
            // Registers the file with the media provider so the Choose screens can list it and
            // rows can count its entry.
            MediaProviderStandIn.scan(app, files[i]);
        }
        return files;
    }

    /** An empty folder on another volume than the external storage (a memory file system). */
    private static File otherVolume() {
        // This folder is outside the storage that prepare clears, so leftover files are deleted
        // here to keep it empty between tests.
        File dir = new File("/dev/shm/vault-test-card");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        return dir;
    }

    /** MainActivity, then the vault entry. */
    private <T extends Activity> ActivityController<T> open(int button, Class<T> vault) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(vault.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the idle after it lets queued loading finish before
        // the test reads the grid.
        ActivityController<T> controller = Robolectric.buildActivity(vault, intent).setup();
        TestDevice.idle();
        return controller;
    }

    /** The vault's add button opens its Choose screen. */
    private Activity choose(ActivityController<?> vault, Class<? extends Activity> screen) {
        vault.get().findViewById(R.id.addImageButton).performClick();
        // The Choose screen must be started for a result, whose code lock later checks is
        // RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(vault.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(screen, started.intent).setup().get();
        TestDevice.idle();
        return choose;
    }

    /** Checks rows, locks (through the first-time dialog), and goes back to the refreshed vault. */
    private void lock(ActivityController<?> vault, Activity choose, int... rows) {
        for (int row : rows) {
            cell(choose, row).performClick();
        }
        choose.findViewById(R.id.lockImagebutton).performClick();
        TestDevice.idle();
        // The lock shows a dialog, and its OK button lets the lock go ahead; lock presses it on
        // every call.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        TestDevice.idle();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Stopping and restarting the vault makes it reload its grid, as returning from the Choose
        // screen would.
        vault.pause().stop().restart().start().resume();
        TestDevice.idle();
    }

    /** Long-presses cells and taps unlock. */
    private static void unlock(Activity vault, int... cells) {
        for (int position : cells) {
            // Long presses select cells; positions refer to the grid as it is at the time of the
            // call.
            cell(vault, position).performLongClick();
        }
        vault.findViewById(R.id.unlockImagebutton).performClick();
        TestDevice.idle();
    }

    /** Unlocks the first cell, then taps the first cell left; returns what that tap started. */
    private static Intent unlockAndTap(Activity vault) {
        // After cell 0 is unlocked the grid shifts, so the second cell 0 is the item that was at
        // position 1.
        unlock(vault, 0);
        cell(vault, 0).performClick();
        return shadowOf(vault).getNextStartedActivity();
    }

    /** A file now stands where the folder was, so nothing can be moved into it. */
    private static void block(File dir) throws IOException {
        // delete only removes an empty folder, so this also asserts that the lock emptied it.
        assertTrue(dir.delete());
        new FileOutputStream(dir).close();
    }

    /** A tap on the first cell opens the full-screen pager. */
    private static Activity fullScreen(Activity vault) {
        cell(vault, 0).performClick();
        // FullScreenImage must have been started for a result by the tap.
        Intent intent = shadowOf(vault).getNextStartedActivityForResult().intent;
        Activity full = Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
        TestDevice.idle();
        return full;
    }

    /** The page the pager shows. */
    private static View page(Activity full) {
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // with scrollX 0, that is the child at left 0.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static AdapterView<?> list(Activity activity) {
        // Every vault and Choose screen keeps its list under the same gridview id.
        return (AdapterView<?>) activity.findViewById(R.id.gridview);
    }

    /** The cell on screen at a position. */
    private static View cell(Activity activity, int position) {
        AdapterView<?> list = list(activity);
        // getChildAt counts from the first visible position, so position 10 with 8 as the first
        // visible is child 2; positions off screen give null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private int rows(Uri collection, File file) {
        // Counts rows whose DATA column equals the file's path: 1 while the media index lists the
        // file, 0 once it is hidden.
        Cursor cursor = app.getContentResolver().query(collection, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
