/*
 * Robolectric tests that start ActivityEdit with each kind of IMAGE and work each tool through
 * clicks. Native graphics mode makes the pixels, text widths and PNG files real. The helpers build
 * the intent, wait for asynchronous image loading and list filling through waitFor, and read the
 * centre pixel of a loaded picture. assertCard decodes an output stream and checks that its size
 * matches the card and that its corner pixel has the fill colour. The expected colours, counts and
 * names depend on the assets and data files the app reads.
 */
package com.galterix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/** The editor as Home and the colour dialog open it: its three kinds of card and six tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest extends TestSupport {

    private static Intent open(String image) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class).putExtra("IMAGE", image);
    }

    private static ActivityEdit colorCard(int ratio, int color) {
        // The card frame starts white in the colour case, so this fill is what later shows up in
        // saved and shared images.
        return start(ActivityEdit.class, open("COLOR").putExtra("RATIO", ratio).putExtra("COLORCODE", color));
    }

    /** The middle colour of the picture loaded into the view. */
    private static int shown(ImageView view) throws Exception {
        // Images arrive asynchronously, so the test waits until a bitmap drawable has been set.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is taken, away from any edge of the picture.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static int template(int category, int position) throws Exception {
        // Builds the editor for one template and reads the centre colour of its picture.
        return shown(start(ActivityEdit.class, open("ASSETS").putExtra("categoryPosition", category)
                .putExtra("position", position)).findViewById(R.id.ivCard));
    }

    /**
     * count is how many items the strip has to show before the test taps one of them.
     */
    private static RecyclerView tool(ActivityEdit edit, int control, int count) throws Exception {
        edit.findViewById(control).performClick();
        RecyclerView strip = edit.findViewById(R.id.rvTool);
        waitFor(() -> strip.getChildCount() == count);
        return strip;
    }

    /** A PNG of the whole card in its colour. */
    private static void assertCard(ActivityEdit edit, InputStream in, int color) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap png = BitmapFactory.decodeStream(in, null, options);
        View card = edit.findViewById(R.id.flCard);
        // Compared as one string, so a failure shows the MIME type and both sizes together.
        assertEquals("image/png " + card.getWidth() + "x" + card.getHeight(),
                options.outMimeType + " " + png.getWidth() + "x" + png.getHeight());
        // The bottom-right pixel is checked as a spot covered by the card's fill.
        assertEquals(color, png.getPixel(png.getWidth() - 1, png.getHeight() - 1));
    }

    @Test
    public void assetsCardShowsTheStoredOrBundledTemplate() throws Exception {
        // With nothing stored, template 1 of category 1 comes from the bundled JSON; after that, a
        // stored one-category document takes over index 0 0.
        assertEquals(Color.rgb(255, 179, 0), template(1, 1));
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("CardsData7",
                "{\"categories\":[{\"templates\":[{\"image\":\"assets://Templates/template_2.png\"}]}]}");
        assertEquals(Color.rgb(27, 94, 32), template(0, 0));
    }

    @Test
    public void galleryCardShowsThePicture() throws Exception {
        int teal = Color.rgb(0, 105, 92);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[]{teal, teal}, 2, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = open("GALLERY").putExtra("IMAGEURI", Uri.fromFile(file).toString());
        assertEquals(teal, shown(start(ActivityEdit.class, in).findViewById(R.id.ivCard)));
    }

    @Test
    public void colorCardIsFilledAndFitsTheAreaInItsRatio() {
        // The same ratios, in the same order, as ActivityEdit.RATIOS.
        int[][] ratios = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {16, 9}};
        int green = Color.rgb(85, 139, 47);
        for (int i = 0; i < ratios.length; i++) {
            ActivityEdit edit = colorCard(i, green);
            View area = edit.findViewById(R.id.flArea), card = edit.findViewById(R.id.flCard);
            int w = card.getWidth(), h = card.getHeight(), x = ratios[i][0], y = ratios[i][1];
            // In its ratio, within the area and touching two of its sides
            assertTrue(i + ": " + w + "x" + h, Math.abs(w * y - h * x) < Math.max(x, y)
                    && Math.max(w - area.getWidth(), h - area.getHeight()) == 0);
            assertEquals(green, ((ColorDrawable) card.getBackground()).getColor());
        }
    }

    @Test
    public void textPutsTheTappedWordingOnTheCard() throws Exception {
        ActivityEdit edit = colorCard(0, Color.WHITE);
        edit.findViewById(R.id.llText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView wordings = dialog.findViewById(R.id.rvWording);
        // Waits for the wording list to fill; tapping the second row has to set its text and close
        // the dialog.
        waitFor(() -> wordings.getChildCount() == 2);
        wordings.getChildAt(1).performClick();
        assertEquals("Peace and joy this Christmas.", edit.<TextView>findViewById(R.id.tvCard).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fontSetsTheTappedFont() throws Exception {
        ActivityEdit edit = colorCard(0, Color.WHITE);
        RecyclerView strip = tool(edit, R.id.llFont, 2);
        Paint card = edit.<TextView>findViewById(R.id.tvCard).getPaint();
        String[] fonts = edit.getAssets().list("Font");
        // Only in the monospaced font are narrow and wide letters equally wide.
        for (int i = 0; i < fonts.length; i++) {
            strip.getChildAt(i).performClick();
            // The 0.01 tolerance absorbs float rounding in the measured widths.
            boolean monospaced = Math.abs(card.measureText("iii") - card.measureText("WWW")) < 0.01f;
            assertEquals(fonts[i], fonts[i].contains("Mono"), monospaced);
        }
    }

    @Test
    public void colourPaintsTheTextWithTheTappedGradient() throws Exception {
        ActivityEdit edit = colorCard(0, Color.WHITE);
        // The third gradient in the list; the checks below expect its first and last colours.
        tool(edit, R.id.llGradient, 3).getChildAt(2).performClick();
        TextView text = edit.findViewById(R.id.tvCard);
        // Painted from above the text to below it, the paint goes from the first colour to the last.
        Bitmap strip = Bitmap.createBitmap(1, text.getHeight() + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        // The shift leaves two rows above the gradient's start and two below its end, where CLAMP
        // repeats the end colours, so the first and last rows of the strip hold exactly those
        // colours.
        canvas.translate(0, 2);
        canvas.drawPaint(text.getPaint());
        assertEquals(Color.parseColor("#E53935"), strip.getPixel(0, 0));
        assertEquals(Color.parseColor("#43A047"), strip.getPixel(0, strip.getHeight() - 1));
    }

    @Test
    public void stickerPlacesTheTappedSticker() throws Exception {
        ActivityEdit edit = colorCard(0, Color.WHITE);
        FrameLayout card = edit.findViewById(R.id.flCard);
        // Found by name, because the listing order of the assets decides the sticker's place in
        // the strip.
        int square = Arrays.asList(edit.getAssets().list("Stickers")).indexOf("sticker_square.png");
        tool(edit, R.id.llSticker, 2).getChildAt(square).performClick();
        // Three children after one tap means exactly one view was added, and it comes last.
        assertEquals(3, card.getChildCount());
        ImageView sticker = (ImageView) card.getChildAt(2);
        // Waits for layout to give the sticker its quarter-width size.
        waitFor(() -> sticker.getWidth() == card.getWidth() / 4);
        assertEquals(Color.rgb(253, 216, 53), shown(sticker));
    }

    @Test
    public void saveWritesAScannedPngIntoDcim() throws Exception {
        ActivityEdit edit = colorCard(2, Color.rgb(2, 119, 189));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folder = new File(dcim, edit.getString(R.string.app_name));
        // A file in the folder's place makes saving fail.
        dcim.mkdirs();
        // Fails if the test environment already has something at the folder's path.
        assertTrue(folder.createNewFile());
        edit.findViewById(R.id.llSave).performClick();
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
        // With the blocking file removed, the second save can make the folder and write a single
        // file into it.
        folder.delete();
        edit.findViewById(R.id.llSave).performClick();
        // The folder holds only the file from this save.
        String path = folder.listFiles()[0].getAbsolutePath();
        assertEquals("Saved to " + path, ShadowToast.getTextOfLatestToast());
        // The saved path has to be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertCard(edit, new FileInputStream(path), Color.rgb(2, 119, 189));
    }

    @Test
    public void shareOffersTheCardAndStoreLinkInAChooser() throws Exception {
        // Ratio 5 is 5:4, a card wider than it is tall.
        ActivityEdit edit = colorCard(5, Color.rgb(106, 27, 154));
        edit.findViewById(R.id.llShare).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        // The text sent along is the store page link for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + edit.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI named after the package that points at
        // files/Share.png.
        assertEquals("content://" + edit.getPackageName() + "/files/Share.png", stream.toString());
        // Reading through the content resolver proves the URI opens, and that the image behind it
        // is the card.
        assertCard(edit, edit.getContentResolver().openInputStream(stream), Color.rgb(106, 27, 154));
    }
}
