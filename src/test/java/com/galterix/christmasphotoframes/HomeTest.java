/*
 * Drives Home's controls in Robolectric and checks what each one starts. The gallery and camera
 * tests feed a small PNG back through a faked activity result, then start the editor from the
 * intent Home sent and wait for the card image. The colour-card and more tests click rows in the
 * dialogs Home shows, then read the intents that follow. The last tests check the exit prompt on
 * back and the category words under two device languages.
 */
package com.galterix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.customview.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Home's controls: gallery, camera, colour card, more, back, and its words in the device language.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Idling the main looper after setup runs the work Home posts while it starts, so its lists
     * and listeners are ready before a test clicks anything.
     */
    private ActivityHome openHome() {
        ActivityHome home = start(ActivityHome.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Writes a 4×4 solid blue PNG to the given file and returns its file Uri, a real image the
     * editor can decode.
     */
    private static Uri writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The editor Home opened from a result shows the picture at its IMAGEURI. */
    private void assertEditorShowsPicture(ActivityHome home, String uri) throws Exception {
        // Takes the next started intent from Home's queue, so it must run after the result is
        // delivered and before anything else drains that queue.
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("GALLERY", edit.getStringExtra("IMAGE"));
        assertEquals(uri, edit.getStringExtra("IMAGEURI"));
        // The editor is started from the very intent Home sent, and waitFor idles the looper until
        // the card has a drawable, or throws after 200 tries 25 ms apart.
        final ImageView card = start(ActivityEdit.class, edit).findViewById(R.id.ivCard);
        waitFor(() -> card.getDrawable() != null);
    }

    @Test
    public void grantedGalleryPickOpensTheEditorWithThePicture() throws Exception {
        // With the permission already granted, the click goes straight to the picker and no
        // permission request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityHome home = openHome();
        home.findViewById(R.id.llGallery).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        Uri picture = writePicture(new File(home.getCacheDir(), "picked.png"));
        // The result carries the picture's Uri as its data, which Home passes on as IMAGEURI.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        assertEditorShowsPicture(home, picture.toString());
    }

    /** What the activity started since the last call, each as its action or class. */
    private static String started(Activity activity) {
        StringBuilder started = new StringBuilder();
        // Drains the whole started-activity queue, so each call only sees what was started since
        // the previous one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An explicit intent is named by its class, an implicit one by its action, and each
            // name is followed by a space.
            started.append(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()).append(' ');
        }
        return started.toString();
    }

    @Test
    public void deniedOrCancelledGalleryOpensNothing() {
        ActivityHome home = openHome();
        home.findViewById(R.id.llGallery).performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is replayed by calling the callback directly with request code 9, because
        // Robolectric does not answer permission requests itself.
        home.onRequestPermissionsResult(9, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(started(home).contains(Intent.ACTION_PICK));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.llGallery).performClick();
        // Exactly one picker was started, and the trailing space comes from started().
        assertEquals(Intent.ACTION_PICK + " ", started(home));
        shadowOf(home).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_CANCELED, null);
        // An empty string means the cancelled result started nothing.
        assertEquals("", started(home));
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        ActivityHome home = openHome();
        home.findViewById(R.id.llCamera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's own content provider, whose authority here is the
        // package name.
        assertEquals(home.getPackageName(), output.getAuthority());

        // The photo is written under the files directory with the Uri's last segment as its name,
        // where the test expects the provider to resolve it, before the result arrives.
        writePicture(new File(home.getFilesDir(), output.getLastPathSegment()));
        // A camera result carries no data, so the picture has to be found through the output Uri
        // that Home chose.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEditorShowsPicture(home, output.toString());
    }

    private static void touch(ColorPicker picker, float x, float y) {
        // A single ACTION_DOWN with a down time of 0 is enough for the picker to take the point as
        // its colour.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * touchAt holds fractions of the picker's width and height, for example {0, 0.5} touches the
     * left edge at mid-height; null leaves the default colour. ratio is the adapter position that
     * gets clicked.
     */
    private Intent colourCard(ActivityHome home, float[] touchAt, int ratio) {
        home.findViewById(R.id.llColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.colorPicker);
        if (touchAt != null) {
            touch(picker, touchAt[0] * picker.getWidth(), touchAt[1] * picker.getHeight());
        }
        RecyclerView ratios = dialog.findViewById(R.id.rvRatio);
        assertEquals(8, ratios.getAdapter().getItemCount());
        // The row must already be laid out, which the idle after opening the dialog ensures;
        // otherwise findViewHolderForAdapterPosition gives null.
        ratios.findViewHolderForAdapterPosition(ratio).itemView.findViewById(R.id.imageView).performClick();
        assertFalse(dialog.isShowing());
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals("COLOR", edit.getStringExtra("IMAGE"));
        // A default of -1 makes a missing RATIO extra fail the check, even for ratio 0.
        assertEquals(ratio, edit.getIntExtra("RATIO", -1));
        return edit;
    }

    @Test
    public void colourCardSendsThePickedColourAndRatio() {
        ActivityHome home = openHome();
        // With no touch the card keeps white, so the default colour is white.
        assertEquals(Color.WHITE, colourCard(home, null, 0).getIntExtra("COLORCODE", 0));
        // the hue runs left to right, the middle row is the full hue
        assertEquals(Color.RED, colourCard(home, new float[]{0f, 0.5f}, 3).getIntExtra("COLORCODE", 0));

        // Closing the dialog without picking a ratio must start nothing.
        home.findViewById(R.id.llColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.llClose).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void colourPickerReachesWhiteAndBlack() {
        ActivityHome home = openHome();
        home.findViewById(R.id.llColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.colorPicker);
        // On the bottom edge the picker gives black and on the top edge white, whatever the hue at
        // one third of the width.
        touch(picker, picker.getWidth() / 3f, picker.getHeight());
        assertEquals(Color.BLACK, picker.getColor());
        touch(picker, picker.getWidth() / 3f, 0);
        assertEquals(Color.WHITE, picker.getColor());
    }

    @Test
    public void moreRowsOpenTheirPages() {
        ActivityHome home = openHome();
        int[] rows = {R.id.llMoreApps, R.id.llRate, R.id.llLike};
        String[] pages = {"https://play.google.com/store/apps/developer?id=ExampleStudio",
                "https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                "https://www.facebook.com/ExampleStudio"};
        for (int i = 0; i < rows.length; i++) {
            // The dialog is reopened on each pass because a row click dismisses it.
            home.findViewById(R.id.llMore).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(rows[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    @Test
    public void backAsksToExit() {
        ActivityHome home = openHome();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's handling is posted, so the looper must idle before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceGetsGermanWords() {
        // The "de" qualifier makes Robolectric load the German resources, so the category rows
        // come from them.
        RecyclerView words = openHome().findViewById(R.id.rvBGCategory);
        assertEquals(Arrays.asList("Weihnachten", "Neujahr"), texts(words));
    }

    @Test
    @Config(qualifiers = "nl")
    public void unsupportedLanguageGetsEnglishWords() {
        // Robolectric has no Dutch resources here, so it falls back to the default English
        // strings.
        RecyclerView words = openHome().findViewById(R.id.rvBGCategory);
        assertEquals(Arrays.asList("Christmas", "New Year"), texts(words));
    }
}
