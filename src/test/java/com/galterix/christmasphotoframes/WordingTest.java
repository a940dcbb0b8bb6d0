/*
 * Checks the editor's wording dialog: which wordings it lists, how a tap puts one on the card, how
 * the category strip switches lists, and how the language choice is picked and remembered. The
 * helpers idle the main looper before reading the views, so the rows are laid out. The chosen
 * language is stored in the shared preferences named after the package under WordingLocale, which
 * a later open reads.
 */
package com.galterix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's Text tool: WordingDialog lists the bundled wordings by category and language, and
 * a tapped wording goes onto the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WordingTest extends TestSupport {

    /**
     * The bundled English and German Christmas wordings, in list order.
     */
    private static final List<String> CHRISTMAS = Arrays.asList("Merry Christmas!", "Peace and joy this Christmas.");
    private static final List<String> WEIHNACHTEN = Arrays.asList("Frohe Weihnachten!", "Frieden und Freude zur Weihnachtszeit.");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, because the list fills and lays out its rows on the looper.
     */
    private static List<String> wordings(Dialog dialog) {
        idle();
        return texts((RecyclerView) dialog.findViewById(R.id.rvWording));
    }

    /** Opens the language list through llLocale. */
    private static ListView languages(Dialog dialog) {
        dialog.findViewById(R.id.llLocale).performClick();
        idle();
        // The language chooser is the newest dialog, shown above the wording dialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Reads the names from the adapter rather than the child views, so rows that are off screen
     * are counted too.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static String storedLocale() {
        Context context = RuntimeEnvironment.getApplication();
        // Gives an empty string when no language has been stored yet.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("WordingLocale", "");
    }

    @Test
    public void tappedWordingGoesOnTheCard() {
        ActivityEdit editor = editor();
        Dialog dialog = openWording(editor);
        assertEquals(CHRISTMAS, wordings(dialog));

        ((RecyclerView) dialog.findViewById(R.id.rvWording)).getChildAt(1).performClick();
        idle();
        // The second row's text becomes the card's text, and the dialog closes.
        assertEquals(CHRISTMAS.get(1), ((TextView) editor.findViewById(R.id.tvCard)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void categoryStripSwitchesTheWordings() {
        Dialog dialog = openWording(editor());
        RecyclerView strip = dialog.findViewById(R.id.rvWordingCategory);
        assertEquals(Arrays.asList("Christmas", "New Year"), texts(strip));

        // Clicks the text of the second chip, the first TextView inside that row.
        firstText(strip.getChildAt(1)).performClick();
        assertEquals(Arrays.asList("Happy New Year!", "All the best for the year ahead."), wordings(dialog));
    }

    /** The device language comes first; a picked language is stored and kept for the next open. */
    @Test
    @Config(qualifiers = "de")
    public void pickedLanguageIsStoredAndKept() {
        ActivityEdit editor = editor();
        Dialog dialog = openWording(editor);
        assertEquals(WEIHNACHTEN, wordings(dialog));

        ListView list = languages(dialog);
        List<String> names = names(list);
        // Only the set of names is compared, since the order depends on the device language.
        assertEquals(Arrays.asList("Deutsch", "English"), names.stream().sorted().toList());
        // The device language is the one checked when the chooser opens.
        assertEquals(names.indexOf("Deutsch"), list.getCheckedItemPosition());
        int english = names.indexOf("English");
        // The position is passed as the id as well.
        list.performItemClick(list.getChildAt(english), english, english);
        assertEquals("en", storedLocale());
        assertEquals(CHRISTMAS, wordings(dialog));
        // Picking a language closes the chooser and shows the English list at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        dialog.findViewById(R.id.llClose).performClick();
        assertFalse(dialog.isShowing());
        // Reopening on the same editor reads the stored language, so English stays in effect over
        // the German device.
        dialog = openWording(editor);
        assertEquals(CHRISTMAS, wordings(dialog));
        assertEquals(english, languages(dialog).getCheckedItemPosition());
    }

    @Test
    @Config(qualifiers = "fr")
    public void unknownDeviceLanguageFallsBackToEnglish() {
        assertEquals(CHRISTMAS, wordings(openWording(editor())));
        // The French device falls back to English, and that fallback is stored as well.
        assertEquals("en", storedLocale());
    }
}
