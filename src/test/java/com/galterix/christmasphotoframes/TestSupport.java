package com.galterix.christmasphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps: run the main looper until a condition holds, read a list's texts, open the
 * editor's wording dialog, and drop the image loader that the application starts, since it
 * outlives one test's application.
 */
public abstract class TestSupport {

    @After
    public void dropImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of a list's rows, each row's first TextView. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    public static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = firstText(group.getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The editor on a white square colour card. */
    public static ActivityEdit editor() {
        return start(ActivityEdit.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("IMAGE", "COLOR").putExtra("RATIO", 0).putExtra("COLORCODE", Color.WHITE));
    }

    /** Taps the editor's Text tool and returns the wording dialog it shows, laid out. */
    public static Dialog openWording(Activity editor) {
        editor.findViewById(R.id.llText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
