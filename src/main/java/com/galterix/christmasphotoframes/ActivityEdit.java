/*
 * Builds the card editor from the launching intent: the "IMAGE" extra chooses between loading the
 * card picture from the cards data, loading a picked URI, or painting a plain background that is
 * sized to a ratio once the surrounding area has been laid out. All six tool buttons share one
 * click handler. Four of them open a dialog or fill a single horizontal strip with an adapter, and
 * each tap on an item changes the card text, its typeface or its gradient, or adds a sticker view
 * to the card frame. Save and share both work from a fresh capture of the card frame made by the
 * shared ShareHelper, so the output holds everything added to the frame up to that moment.
 */
package com.galterix.christmasphotoframes;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.core.PreferenceStore;
import app.share.ShareHelper;
import com.google.gson.Gson;
import com.galterix.christmasphotoframes.adapter.FontAdapter;
import com.galterix.christmasphotoframes.adapter.GradientAdapter;
import com.galterix.christmasphotoframes.adapter.StickerAdapter;
import com.galterix.christmasphotoframes.customview.CTextView;
import com.galterix.christmasphotoframes.data.GradientData;
import com.galterix.christmasphotoframes.dialog.WordingDialog;
import com.galterix.christmasphotoframes.model.CardData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card editor. "IMAGE" tells where the card's picture comes from: ASSETS (a template of the
 * cards data at "categoryPosition" / "position"), GALLERY (the picture at "IMAGEURI") or COLOR
 * (filled with "COLORCODE" in the ratio of icon "RATIO"). The tools put text, font, gradient and
 * stickers on the card, and save or share it.
 */
public class ActivityEdit extends BaseActivity implements View.OnClickListener {

    /**
     * Width to height of each colour card, in the order of ic_ratio_00 … ic_ratio_07.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {16, 9}};
    private static final int requestShare = 130;

    private FrameLayout card;
    private ImageView cardImage;
    private CTextView cardText;
    private RecyclerView toolList;
    /**
     * Created first in onCreate, because the ASSETS branch reads the bundled cards file through it
     * and every save and share also goes through it.
     */
    private ShareHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        helper = new ShareHelper(this);
        card = findViewById(R.id.flCard);
        cardImage = findViewById(R.id.ivCard);
        cardText = findViewById(R.id.tvCard);
        toolList = findViewById(R.id.rvTool);
        // One horizontal strip serves the font, gradient and sticker tools; opening another tool
        // replaces the strip's adapter instead of adding a second list.
        toolList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The six buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.llText, R.id.llFont, R.id.llGradient, R.id.llSticker, R.id.llSave, R.id.llShare}) {
            findViewById(id).setOnClickListener(this);
        }

        // A missing or unknown value matches none of the branches, because the literal is the
        // receiver of equals, so the layout's defaults stay as they are.
        String image = getIntent().getStringExtra("IMAGE");
        if ("ASSETS".equals(image)) {
            // The same cards data that Home shows: the stored download, else the bundled asset.
            String json = new PreferenceStore(this).getString("CardsData7");
            // The store's empty string means no downloaded copy has been kept yet, so the file
            // bundled in assets is parsed instead.
            if (json.equals("")) {
                json = helper.readAssetAsString("ChristmasCards.json");
            }
            // Both indexes default to 0; nothing clamps them, so an index past the end of the
            // categories or templates throws here.
            CardData.Category category = new Gson().fromJson(json, CardData.class).getCategories()
                    .get(getIntent().getIntExtra("categoryPosition", 0));
            ImageLoader.getInstance().displayImage(category.getTemplates()
                    .get(getIntent().getIntExtra("position", 0)).getImage(), cardImage);
        } else if ("GALLERY".equals(image)) {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("IMAGEURI"), cardImage);
        } else if ("COLOR".equals(image)) {
            card.setBackgroundColor(getIntent().getIntExtra("COLORCODE", Color.WHITE));
            // RATIO is used directly as an index into RATIOS, so only 0 to 7 are valid; the
            // default 0 gives a square card.
            final int[] ratio = RATIOS[getIntent().getIntExtra("RATIO", 0)];
            final View area = findViewById(R.id.flArea);
            // The card is as large as the area allows in its ratio, once the area is laid out.
            area.post(new Runnable() {
                @Override
                public void run() {
                    int width = area.getWidth();
                    // The card is fitted to the width first, then to the height if it does not
                    // fit. For example, a 1000×1500 area with ratio 9:16 asks for 1000*16/9 = 1777
                    // rows, which is too tall, so the height becomes 1500 and the width 1500*9/16
                    // = 843. Integer division rounds down, so the card never overflows the area.
                    int height = width * ratio[1] / ratio[0];
                    if (height > area.getHeight()) {
                        height = area.getHeight();
                        width = height * ratio[0] / ratio[1];
                    }
                    // New layout params give the card its exact computed size, centred in the
                    // area.
                    card.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
                }
            });
        }
    }

    /**
     * Returns the names in an assets folder as a mutable list; any failure while listing gives an
     * empty list, which leaves the tool strip empty.
     */
    private List<String> listAssets(String folder) {
        try {
            return new ArrayList<>(Arrays.asList(getAssets().list(folder)));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Makes the strip visible, where it stays once any tool has opened it, and swaps in the tool's
     * adapter.
     */
    private void showTool(RecyclerView.Adapter adapter) {
        toolList.setVisibility(View.VISIBLE);
        toolList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llText:
                // Declared final so that the selection callback can dismiss the same dialog after
                // it puts the wording on the card.
                final WordingDialog wordingDialog = new WordingDialog(this);
                wordingDialog.setListener(new WordingDialog.OnWordingSelectedListener() {
                    @Override
                    public void onWordingSelected(String wording) {
                        cardText.setText(wording);
                        wordingDialog.dismiss();
                    }
                });
                wordingDialog.show();
                // Set after show() so that the dialog's window is stretched over the whole screen.
                wordingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case R.id.llFont:
                final List<String> fonts = listAssets("Font");
                FontAdapter fontAdapter = new FontAdapter(this, fonts);
                fontAdapter.setListener(new FontAdapter.FontSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The tapped position indexes the same list that was given to the adapter,
                        // so the asset path is rebuilt from the file name.
                        cardText.setTypeface(Typeface.createFromAsset(getAssets(), "Font/" + fonts.get(position)));
                    }
                });
                showTool(fontAdapter);
                break;
            case R.id.llGradient:
                // The gradient list is parsed again from the bundled JSON each time the tool is
                // opened.
                final List<GradientData.GradientItem> gradients = new Gson().fromJson(
                        helper.readAssetAsString("Gradients.json"), GradientData.class).getItems();
                GradientAdapter gradientAdapter = new GradientAdapter(this, gradients, false);
                gradientAdapter.setListener(new GradientAdapter.GradientClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        List<String> colorNames = gradients.get(position).getColors();
                        int[] colors = new int[colorNames.size()];
                        for (int i = 0; i < colors.length; i++) {
                            // Color.parseColor throws IllegalArgumentException on a colour string
                            // it cannot read.
                            colors[i] = Color.parseColor(colorNames.get(i));
                        }
                        // A vertical gradient from the top of the text view down to its current
                        // height. With null positions the colours are spread evenly, so three
                        // colours sit at 0, 0.5 and 1 of the height. CLAMP repeats the first and
                        // last colours beyond the two ends.
                        cardText.getPaint().setShader(new LinearGradient(0, 0, 0, cardText.getHeight(),
                                colors, null, Shader.TileMode.CLAMP));
                        // Setting a shader on the paint does not redraw the view by itself, so the
                        // redraw is asked for here.
                        cardText.invalidate();
                    }
                });
                showTool(gradientAdapter);
                break;
            case R.id.llSticker:
                final List<String> stickers = listAssets("Stickers");
                StickerAdapter stickerAdapter = new StickerAdapter(this, stickers, "assets://Stickers/", false);
                stickerAdapter.setListener(new StickerAdapter.StickerClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        ImageView sticker = new ImageView(ActivityEdit.this);
                        // Each tap adds one more sticker and keeps the earlier ones; its side is a
                        // quarter of the card width, for example 200 px on an 800 px card.
                        int size = card.getWidth() / 4;
                        card.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                        // Uses the same asset URI prefix that the adapter uses for its thumbnails.
                        ImageLoader.getInstance().displayImage("assets://Stickers/" + stickers.get(position), sticker);
                    }
                });
                showTool(stickerAdapter);
                break;
            case R.id.llSave:
                // saveToGallery gives null when saving fails, which selects the failure message.
                File file = helper.saveToGallery(helper.captureView(card));
                Toast.makeText(this, file != null ? getString(R.string.saved_to, file.getAbsolutePath())
                        : getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                break;
            case R.id.llShare:
                // The capture is taken at the moment of the tap, so it shows the text, font,
                // gradient and stickers as they are now.
                helper.share(helper.captureView(card), null, null, getString(R.string.share), requestShare);
                break;
            default:
                break;
        }
    }
}
