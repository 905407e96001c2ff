/*
 * Tests taking a picture and decorating it with hashtag stickers: storage permission with request
 * code 3, a camera intent whose output Uri goes through the app's provider authority, the returned
 * picture shown at half size, EXIF-based rotation, and a sticker editor whose three tutorial steps
 * gate placing, dragging and pinching before the composed JPEG is shared. Native graphics mode
 * gives bitmaps real pixels, which near() compares with a small tolerance. Helpers build touch
 * events from x,y pairs and read the shown picture and the container that gets shared; sticker ids
 * count up from 100001 and keep counting after one is dropped.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.Device;
import standin.FreshProcess;

/** Pictures with hashtag stickers: taking the picture, the sticker editor, sharing. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    static final int HOME_SHARE_TILE = 211;

    static void tapPhotoTab(Device device) {
        LinearLayout tabs = device.activity().findViewById(R.id.tabBarLinearLayout);
        tabs.getChildAt(1).performClick(); // phone: Home, Photo, Calendar, Giving, Info
        device.settle();
    }

    static void tapHomeTile(Device device) {
        device.activity().findViewById(HOME_SHARE_TILE).performClick();
        device.settle();
    }

    /** A finger (or two: x,y pairs) touching a view, as the touch screen reports it. */
    static void touch(Device device, View view, int action, float... xy) {
        // Half the values give the pointer count, and an odd trailing value is ignored: four
        // values make two pointers at (xy[0], xy[1]) and (xy[2], xy[3]).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index, so pointer 0 stays the first finger across
            // events.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState, buttonState, deviceId, edgeFlags,
        // source and flags are 0 and both precisions 1. The event goes straight to this view, so
        // the coordinates are in its own space.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        device.settle();
    }

    /** One finger dragging a view by (dx, dy) and lifting. */
    static void drag(Device device, View view, float dx, float dy) {
        // Starts at (10, 10) in the view's coordinates; the move and the lift carry the same
        // offset, so the view should end dx, dy from where it began.
        touch(device, view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(device, view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(device, view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    static int visibility(Device device, int id) {
        return device.activity().findViewById(id).getVisibility();
    }

    static Bitmap shownPicture(Device device) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) device.activity().findViewById(R.id.stickerPicture)).getDrawable();
        // null once the ImageView has no drawable, as after the editor closes.
        return shown == null ? null : shown.getBitmap();
    }

    static RelativeLayout picture(Device device) {
        return device.activity().findViewById(R.id.pictureContainerToShare);
    }

    static boolean near(int a, int b) {
        // Each RGB channel may differ by up to 11 to allow for JPEG and scaling loss, and alpha is
        // ignored: (200, 100, 50) is near (210, 95, 50) but not (212, 100, 50).
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    @Test
    public void photoTabAsksForStorageThenCameraPictureComesBackThroughFileProvider() throws Exception {
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        tapPhotoTab(device);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        device.answerPermission(true);
        device.tap("Camera");

        Intent camera = device.outside.get(device.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // mCurrentPhotoPath holds a Uri string; its path names the file the camera is told to
        // write.
        File file = new File(Uri.parse(activity.mCurrentPhotoPath).getPath());
        assertEquals("com.brilerex.LifeChurchAG.provider", output.getAuthority());
        // The content Uri's last segment is that file's name, tying the two together.
        assertEquals(file.getName(), output.getLastPathSegment());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                file.getParentFile());

        device.result(true); // the camera writes its picture through the Uri
        Bitmap taken = BitmapFactory.decodeFile(file.getPath());
        Bitmap shown = shownPicture(device);
        assertEquals(View.VISIBLE, visibility(device, R.id.stickerPictureView));
        // The shown picture is half the taken one on each side, e.g. 640x480 shown as 320x240, so
        // taken pixel (20, 20) lines up with shown pixel (10, 10).
        assertEquals(taken.getWidth() / 2, shown.getWidth());
        assertEquals(taken.getHeight() / 2, shown.getHeight());
        assertTrue(near(taken.getPixel(20, 20), shown.getPixel(10, 10)));
    }

    @Test
    public void deniedStorageOrCancelledCameraShowsNoPicture() throws Exception {
        Device device = Device.launch("com.brilerex.LifeChurchAG.OPEN_CAMERA");
        // Launching with the OPEN_CAMERA action asks for storage straight away.
        assertEquals(3, shadowOf(device.activity()).getLastRequestedPermission().requestCode);
        device.answerPermission(false);
        // After a denial the picture-source dialog never appears.
        assertFalse(device.texts().contains("Please Choose A Picture Source"));

        tapHomeTile(device); // asked again, as nothing was granted
        device.answerPermission(true);
        device.tap("Camera");
        device.result(false);
        // A cancelled camera leaves the sticker editor hidden and the hashtag section closed.
        assertEquals(View.GONE, visibility(device, R.id.stickerPictureView));
        assertFalse(((MainActivity) device.activity()).hashtagSectionIsOpen);
    }

    @Test
    public void cameraPictureIsTurnedUprightByItsExifOrientation() throws Exception {
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        Bitmap wide = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File file = new File(activity.getCacheDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // These fields point the rotation at the JPEG just written; between the two calls only
        // that file's EXIF orientation changes while the same in-memory bitmap is passed, so the
        // tag must be read from the file.
        activity.isCamera = true;
        activity.imageUri = Uri.parse("file:" + file.getPath());

        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = activity.handlePictureRotation(wide); // held upright: a portrait picture
        assertEquals(48, turned.getWidth());
        assertEquals(64, turned.getHeight());
        assertFalse(activity.landscapePicture);

        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        // With normal orientation the very same object comes back, and a 64x48 picture counts as
        // landscape.
        assertSame(wide, activity.handlePictureRotation(wide));
        assertTrue(activity.landscapePicture);
    }

    @Test
    public void stickerEditorPlacesDragsAndPinchesStickers() throws Exception {
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        tapHomeTile(device);
        device.answerPermission(true);
        device.tap("Camera");
        device.result(true);

        String texts = device.texts();
        assertTrue(texts.contains("Welcome") && texts.contains("Sunday") && texts.contains("Worship"));
        assertEquals(View.VISIBLE, visibility(device, R.id.tutorialOne));
        ImageView thumb = activity.findViewById(5001); // downloaded by HashtagImageService
        // Thumbnail 5001 shows bitmaps index 1 at full alpha, while view 6001 stays GONE at this
        // stage.
        assertEquals(HashtagService.bitmaps.get(1), ((BitmapDrawable) thumb.getDrawable()).getBitmap());
        assertEquals(1f, thumb.getAlpha(), 0);
        assertEquals(View.GONE, visibility(device, 6001));

        device.tap("Welcome");
        // The first sticker placed takes id 100001 and the bitmap at index 0.
        ImageView sticker = activity.findViewById(100001);
        assertEquals(HashtagService.bitmaps.get(0), ((BitmapDrawable) sticker.getDrawable()).getBitmap());
        assertEquals(View.GONE, visibility(device, R.id.tutorialOne));
        assertEquals(View.VISIBLE, visibility(device, R.id.tutorialTwo));
        device.tap("Sunday"); // not while the drag tutorial shows
        // While the drag tutorial shows, a second tap places nothing, so 100002 does not exist.
        assertNull(activity.findViewById(100002));

        float x = sticker.getX(), y = sticker.getY();
        drag(device, sticker, 30, 20);
        // The drag moves the sticker by exactly the finger's offset, within half a pixel.
        assertEquals(x + 30, sticker.getX(), 0.5);
        assertEquals(y + 20, sticker.getY(), 0.5);
        assertEquals(View.GONE, visibility(device, R.id.tutorialTwo));
        assertEquals(View.VISIBLE, visibility(device, R.id.tutorialThree));

        touch(device, sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // 0x105 is ACTION_POINTER_DOWN (5) with pointer index 1 in the index bits; 0x106 below is
        // ACTION_POINTER_UP for the same pointer.
        touch(device, sticker, 0x105, 10, 10, 110, 10); // second finger down
        touch(device, sticker, MotionEvent.ACTION_MOVE, 10, 10, 110, 10);
        // The second finger moves from 100 px to 150 px away from the first, so the scale is 150 /
        // 100 = 1.5 on both axes, and the sticker's x must not move during the pinch.
        touch(device, sticker, MotionEvent.ACTION_MOVE, 10, 10, 160, 10);
        touch(device, sticker, 0x106, 10, 10, 160, 10);
        touch(device, sticker, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1.5f, sticker.getScaleX(), 0.01);
        assertEquals(1.5f, sticker.getScaleY(), 0.01);
        assertEquals(x + 30, sticker.getX(), 0.5);

        // Got it closes the last tutorial step; only then does a second sticker go down.
        device.tap("Got it");
        assertEquals(View.GONE, visibility(device, R.id.tutorialThree));
        device.tap("Sunday");
        assertNotNull(activity.findViewById(100002));
        // Hashtags are joined by single spaces in the order their stickers were placed.
        assertEquals("#welcome #sundayfunday", activity.shareImageHashtagString);

        device.tap("Back");
        assertEquals(View.GONE, visibility(device, R.id.stickerPictureView));
        assertNull(shownPicture(device));
        assertFalse(activity.hashtagSectionIsOpen);
    }

    @Test
    public void stickerLetGoOutsideIsDroppedAndANewPictureStartsClean() throws Exception {
        Device device = Device.launch("com.brilerex.LifeChurchAG.OPEN_CAMERA");
        MainActivity activity = (MainActivity) device.activity();
        device.answerPermission(true);
        device.tap("Camera");
        device.result(true);
        device.tap("Welcome");
        // Dragging down by the container's full height lets go below the picture, and the sticker
        // is removed.
        drag(device, activity.findViewById(100001), 0, picture(device).getHeight());
        assertNull(activity.findViewById(100001));
        device.tap("Got it");
        device.tap("Welcome");
        // The next sticker takes 100002, so ids keep counting after a drop, yet the hashtag
        // appears only once.
        assertNotNull(activity.findViewById(100002));
        assertEquals("#welcome", activity.shareImageHashtagString); // each hashtag once

        device.back(); // the back key closes the editor
        assertEquals(View.GONE, visibility(device, R.id.stickerPictureView));
        assertFalse(activity.hashtagSectionIsOpen);

        // Storage was granted earlier in this test, so Camera is tapped without answering a new
        // request.
        tapPhotoTab(device);
        device.tap("Camera");
        device.result(true);
        assertEquals(View.VISIBLE, visibility(device, R.id.stickerPictureView));
        assertNull(activity.findViewById(100002));
        // Only one child is left in the container: no stickers from the previous picture remain.
        assertEquals(1, picture(device).getChildCount());
        assertEquals("", activity.shareImageHashtagString);
        // The tutorial starts over at its first step for the new picture.
        assertEquals(View.VISIBLE, visibility(device, R.id.tutorialOne));
        assertEquals(View.GONE, visibility(device, R.id.tutorialTwo));
    }

    @Test
    public void shareSavesTheComposedJpegAndSharesItWithTheHashtags() throws Exception {
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        tapPhotoTab(device);
        device.answerPermission(true);
        device.tap("Camera");
        device.result(true);
        Bitmap photo = shownPicture(device);
        device.tap("Welcome");
        ImageView sticker = activity.findViewById(100001);
        drag(device, sticker, -90, -90); // clear of the next sticker, placed in the middle
        device.tap("Got it");
        device.tap("Sunday");
        device.tap("Share");

        Intent chooser = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("#welcome #sundayfunday", send.getStringExtra(Intent.EXTRA_TEXT));
        // Only the presence of EXTRA_STREAM is checked, not its Uri.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        File[] saved = new File(Environment.getExternalStorageDirectory(), "ChurchApp_Pics").listFiles();
        // Sharing wrote exactly one composed file, named churchappimage_ followed by digits.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("churchappimage_\\d+\\.jpg"));
        Bitmap composed = BitmapFactory.decodeFile(saved[0].getPath());
        RelativeLayout container = picture(device);
        // The JPEG has the container's size, so it is drawn from the container rather than from
        // the photo alone.
        assertEquals(container.getWidth(), composed.getWidth());
        assertEquals(container.getHeight(), composed.getHeight());
        // Centre of the first sticker in container coordinates; its scale is 1 here, so half the
        // width is exact: x 40 with width 100 gives cx 90.
        int cx = (int) (sticker.getX() + sticker.getWidth() / 2), cy = (int) (sticker.getY() + sticker.getHeight() / 2);
        Bitmap welcome = (Bitmap) HashtagService.bitmaps.get(0);
        assertTrue(near(welcome.getPixel(welcome.getWidth() / 2, welcome.getHeight() / 2), composed.getPixel(cx, cy)));
        // Pixel (2, 2) lies clear of both stickers and must still match the photo.
        assertTrue(near(photo.getPixel(2, 2), composed.getPixel(2, 2)));
    }
}
