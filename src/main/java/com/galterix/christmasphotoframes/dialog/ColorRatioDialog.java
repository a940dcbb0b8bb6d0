/*
 * Shows a color picker next to a horizontal row of aspect-ratio icons. A tap on a ratio opens the
 * editor with a plain colored background, sending the picker color and the ratio index as intent
 * extras, and the dialog then closes itself.
 */
package com.galterix.christmasphotoframes.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.ActivityEdit;
import com.galterix.christmasphotoframes.AdApplication;
import com.galterix.christmasphotoframes.R;
import com.galterix.christmasphotoframes.adapter.RatioAdapter;
import com.galterix.christmasphotoframes.customview.ColorPicker;

import java.util.ArrayList;

public class ColorRatioDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private AdApplication app;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The close control is the only view routed through this listener; any other id
            // matches no case and does nothing.
            case R.id.llClose:
                dismiss();
                break;
        }
    }

    public ColorRatioDialog(Activity context) {
        super(context);
        activity = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cards_color);
        this.app = (AdApplication) activity.getApplication();
        final ColorPicker colorPicker = findViewById(R.id.colorPicker);
        // Because the picker starts at white, a ratio tapped without touching the picker sends
        // white as the color.
        colorPicker.setColor(Color.WHITE);
        findViewById(R.id.llClose).setOnClickListener(this);

        RecyclerView ratioRv = findViewById(R.id.rvRatio);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal orientation makes the ratio icons scroll sideways as a single strip.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ratioRv.setLayoutManager(layoutManager);

        // The order of these additions fixes what each adapter position means: the first icon is
        // position 0 and the eighth is 7, and that index is what the editor receives.
        ArrayList<Drawable> ratioList = new ArrayList<>();
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_00));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_01));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_02));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_03));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_04));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_05));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_06));
        ratioList.add(ContextCompat.getDrawable(activity, R.drawable.ic_ratio_07));

        Log.e("Code", "Code Debug");
        RatioAdapter ratioAdapter = new RatioAdapter(activity, ratioList);
        ratioAdapter.setListener(new RatioAdapter.RatioSelectListener() {
            @Override
            public void onItemSelected(int position) {

                Intent intent = new Intent(activity, ActivityEdit.class);
                intent.putExtra("IMAGE", "COLOR");
                intent.putExtra("RATIO", position);
                // The color is read when the ratio is tapped, not when the dialog opened, so the
                // color the user last picked is the one sent.
                intent.putExtra("COLORCODE", colorPicker.getColor());
                activity.startActivity(intent);
                // Dismissing right after startActivity means the dialog is gone when the user
                // comes back from the editor.
                dismiss();


            }
        });
        ratioRv.setAdapter(ratioAdapter);


    }


}
