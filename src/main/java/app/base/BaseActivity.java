/*
 * Base for screens that hides the title bar on creation and reports every resume to
 * ActivityTracker, so subclasses get both by extending it.
 */
package app.base;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.tracking.ActivityTracker;

public class BaseActivity  extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.track(this);
    }
}
