/*
 * Shows a small untitled dialog with a transparent window and three actions, each handed to a
 * share helper: a developer page, the store listing or a social page. The dialog closes after any
 * of them. Each time it starts, the window is resized from the screen size the helper reports.
 */
package com.galterix.christmasphotoframes.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galterix.christmasphotoframes.ActivityHome;
import com.galterix.christmasphotoframes.R;
import app.core.PreferenceStore;

import app.share.ShareHelper;

public class MoreAppsDialog extends Dialog implements android.view.View.OnClickListener {
    private ActivityHome activity;
    private ShareHelper shareHelper;
    private PreferenceStore prefs;
    private WindowManager.LayoutParams lp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMoreApps:
                shareHelper.openDeveloperPage("ExampleStudio");
                break;
            case R.id.llRate:
                shareHelper.openPlayStore();

                break;
            case R.id.llLike:
                shareHelper.openFacebookPage("ExampleStudio");
                break;
        }
        // Dismissal runs after every click routed here, even for an id that matches no case.
        dismiss();
    }

    public MoreAppsDialog(ActivityHome context) {
        super(context);
        activity = context;
        // Window features have to be requested before content is set, which is why this call is in
        // the constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The window is transparent, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);

        // The helper is created here because onStart, which runs after onCreate, reads the screen
        // size from it.
        shareHelper = new ShareHelper(activity);
        prefs = new PreferenceStore(activity);
        findViewById(R.id.llMoreApps).setOnClickListener(this);
        findViewById(R.id.llRate).setOnClickListener(this);
        findViewById(R.id.llLike).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every window setting except the size and gravity
        // changed below.
        lp.copyFrom(getWindow().getAttributes());
        int[] s = shareHelper.getScreenSize();
        // Width is three quarters of the screen and height three eighths, using integer division;
        // on a 1080 by 1920 screen that gives 1080 - 270 = 810 and 960 - 240 = 720 pixels.
        lp.width = s[0] - (s[0] / 4);
        lp.height = (s[1] / 2) - (s[1] / 8);

        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

}
