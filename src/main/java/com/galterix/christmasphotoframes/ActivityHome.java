/*
 * Home screen from which the user starts a card from the camera, from the gallery or from a
 * bundled template. Card data is parsed from JSON held in preferences, or from an asset when
 * nothing is stored. populateLists then fills a horizontal list of category texts in the device
 * language and a one-column grid of the selected category's template images. Picking a category
 * swaps the grid's images in place, while tapping an image, or getting a camera or gallery result,
 * opens ActivityEdit with extras naming the source. onCreate builds the exit dialog and the lists
 * before a back press or the data-loaded callback can use them.
 */
package com.galterix.christmasphotoframes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.permission.PermissionHelper;
import app.share.ShareHelper;
import com.google.gson.Gson;
import com.galterix.christmasphotoframes.adapter.ImageAdapter;
import com.galterix.christmasphotoframes.adapter.WordAdapter;
import com.galterix.christmasphotoframes.model.CardData;
import com.galterix.christmasphotoframes.dialog.ColorRatioDialog;
import com.galterix.christmasphotoframes.dialog.MoreAppsDialog;
import app.core.PreferenceStore;
import app.core.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityHome extends BaseActivity implements View.OnClickListener {

    private PreferenceStore prefs;
    private CardData cardsData;
    private RecyclerView backgroundList, categoryList;

    /**
     * Request codes handed to ShareHelper; onActivityResult switches on them to tell a camera shot
     * from a gallery pick.
     */
    private final int requestCamera = 120, requestGallery = 110;

    private MoreAppsDialog moreDialog;
    private ColorRatioDialog colorDialog;

    private AdApplication app;
    private ActivityHome activity;
    private ShareHelper helper;

    /**
     * Codes onCreate accepts for category texts; any other device language becomes en.
     */
    private String[] supportedLanguages = {"ar", "de", "es", "el", "en", "fr", "it", "ja", "ko", "pt", "ru", "th", "zh"};
    private String language = "en";
    private boolean languageSupported = false;
    private AlertDialog.Builder exitDialog;
    /**
     * Index of the category whose templates fill the grid; it is sent to ActivityEdit together
     * with the tapped template position.
     */
    private int categoryPosition = 0;


    private void openGallery() {
        // Code 9 is checked again in the callback, so the picker opens only for this request and
        // only when permission is granted; a denial does nothing.
        PermissionHelper.request(activity, 9, new PermissionHelper.ResultListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean granted) {
                if (requestCode == 9 && granted) {
                    helper.pickImage(requestGallery);
                }
            }
        });

    }

    private void loadCardsData() {
        Log.e("TAG", "STORED MEMEDATA: "+prefs.getString("CardsData7") );
        // Stored JSON under CardsData7 wins; an empty string counts as nothing stored, so the
        // bundled ChristmasCards.json asset is parsed instead.
        if (!prefs.getString("CardsData7").equals("")) {
            cardsData = new Gson().fromJson(prefs.getString("CardsData7"), CardData.class);
        } else {
            // A failed asset read or parse is only logged and leaves cardsData unchanged, which is
            // null if nothing loaded earlier.
            try {
                cardsData = new Gson().fromJson(helper.readAssetAsString("ChristmasCards.json"), CardData.class);
                Log.e(getLocalClassName(), "christmasCards1: "+cardsData );
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(getLocalClassName(), "e.printStackTrace: "+e );
            }

        }

    }

    private void populateLists() {
        final ArrayList<String> imageUrls = new ArrayList<>();
        final ArrayList<String> texts = new ArrayList<>();
        // Each rebuild starts on the first category, so the grid and categoryPosition agree.
        categoryPosition = 0;

        CardData.Category category;

        Log.e(getLocalClassName(), "christmasCards: "+cardsData );
        // Collects each text in the chosen language across all categories. The word position is
        // later used as a category index, so this relies on every category having exactly one text
        // in that language.
        for (int i = 0; i < cardsData.getCategories().size(); i++) {
            for (int j = 0; j < cardsData.getCategories().get(i).getTexts().size(); j++) {
                if (language.equals(cardsData.getCategories().get(i).getTexts().get(j).getLanguage())) {
                    texts.add(cardsData.getCategories().get(i).getTexts().get(j).getText());
                }
            }
        }
        // The grid opens on the first category, which requires at least one category.
        category = cardsData.getCategories().get(0);
        for (int i = 0; i < category.getTemplates().size(); i++) {
            imageUrls.add(category.getTemplates().get(i).getImage());
        }

        final WordAdapter wordAdapter = new WordAdapter(this, texts);
        categoryList.setAdapter(wordAdapter);
        final ImageAdapter imageAdapter = new ImageAdapter(this, imageUrls);
        backgroundList.setAdapter(imageAdapter);


        wordAdapter.setListener(new WordAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                app.logEvent("Cards Category: " + position, "Selected");

                // Refills imageUrls with the chosen category's templates and notifies the same
                // adapter, recording the choice for later template taps.
                imageUrls.clear();
                categoryPosition = position;
                List<CardData.Category.Template> templates = cardsData.getCategories().get(position).getTemplates();
                for (int i = 0; i < templates.size(); i++) {
                    imageUrls.add(templates.get(i).getImage());
                }
                imageAdapter.notifyDataSetChanged();


            }
        });
        imageAdapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemSelected(int position) {
                Intent in = new Intent(getApplicationContext(), ActivityEdit.class);
                // ASSETS marks a bundled template, so the editor gets indexes rather than a URI:
                // with category 2 chosen and the third image tapped, it receives categoryPosition
                // 2 and position 2.
                in.putExtra("IMAGE", "ASSETS");
                in.putExtra("categoryPosition", categoryPosition);
                in.putExtra("position", position);
                startActivity(in);
            }
        });

    }


    public void showExitDialog() {

        // Only builds the dialog with its buttons; onBackPressed shows it.
        exitDialog = new AlertDialog.Builder(this);
        exitDialog.setMessage(getResources().getString(R
                .string.want_to_exit));

        // Exit ends this activity; Cancel only closes the dialog.
        exitDialog.setPositiveButton(getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        app.logEvent("HOME Exit", "Clicked");
                        finish();
                        dialog.cancel();

                    }
                });

        exitDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        app.logEvent("HOME Cancel", "Clicked");
                        dialog.cancel();

                    }
                });


    }

    void loadAd() {
        // Runs from onResume, so the banner is requested each time the screen returns. The
        // listener repeats the same request on every state change, whatever the loaded flag says.
        app.showBannerForScreen(ActivityHome.this, findViewById(R.id.adLayout), "home");

        app.setBannerListener(new AdApplication.BannerListener() {
            @Override
            public void onBannerStateChanged(boolean loaded) {
                app.showBannerForScreen(ActivityHome.this, findViewById(R.id.adLayout), "home");
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Both cases open ActivityEdit with the GALLERY
        // source and the image URI as a string.
        if (resultCode == RESULT_OK) {
            Uri selectedImage;
            Intent in;
            switch (requestCode) {
                case requestCamera:
                    //camera
                    selectedImage = new ShareHelper(activity).revokeLastUri();

                    in = new Intent(this, ActivityEdit.class);
                    in.putExtra("IMAGEURI", selectedImage.toString());
                    in.putExtra("IMAGE", "GALLERY");
                    startActivity(in);

                    break;

                case requestGallery:
                    //gallery
                    selectedImage = data.getData();
                    in = new Intent(this, ActivityEdit.class);
                    in.putExtra("IMAGEURI", selectedImage.toString());
                    in.putExtra("IMAGE", "GALLERY");
                    startActivity(in);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionHelper so it can answer the listener registered by
        // openGallery.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called: back shows interstitials, then the exit dialog decides.
        app.showInterstitial(ActivityHome.this);
        app.showInterstitialForScreen(ActivityHome.this, "app_backpress");
        // exitDialog is built in onCreate through showExitDialog, so it exists before any back
        // press.
        exitDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCamera:
                helper.launchCamera(requestCamera);

                app.logEvent("HOME Camera", "Clicked");
                break;

            case R.id.llGallery:
                openGallery();
                app.logEvent("HOME Gallery", "Clicked");
                break;
            case R.id.llColor:

                colorDialog.show();
                // size the dialog to seven eighths of the screen
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copies the current attributes so only size and gravity change; they are applied
                // after show, once the window is up.
                lp.copyFrom(colorDialog.getWindow().getAttributes());
                int width = new ShareHelper(activity).getScreenSize()[0];
                int height = new ShareHelper(activity).getScreenSize()[1];
                // With a 1080 by 1920 screen this gives 945 by 1680 pixels; integer division drops
                // any remainder before the subtraction.
                lp.width = width - width / 8;
                lp.height = height - height / 8;
                lp.gravity = Gravity.CENTER;
                colorDialog.getWindow().setAttributes(lp);
                break;
            case R.id.llMore:
                moreDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        activity = this;
        prefs = new PreferenceStore(activity);
        app = (AdApplication) getApplication();
        app.showInterstitialForScreen(activity, "home");


        helper = new ShareHelper(activity);

        // fall back to English when the language is not supported
        language = Locale.getDefault().getLanguage();
        // Only exact code matches count. A device set to pt keeps pt, while nl finds no match and
        // becomes en.
        for (String supportedlang : supportedLanguages) {
            if (supportedlang.equals(language)) {
                language = supportedlang;
                languageSupported = true;
            }
        }
        if (!languageSupported) {
            language = "en";
        }

        findViewById(R.id.llCamera).setOnClickListener(this);
        findViewById(R.id.llGallery).setOnClickListener(this);
        findViewById(R.id.llColor).setOnClickListener(this);
        findViewById(R.id.llMore).setOnClickListener(this);


        backgroundList = findViewById(R.id.rvBackground);
        // A single column, so the grid behaves as a vertical list spaced by size_text_05.
        backgroundList.setLayoutManager(new GridLayoutManager(this, 1));
        int spacing = getResources().getDimensionPixelSize(R.dimen.size_text_05);
        backgroundList.addItemDecoration(new GridSpacingItemDecoration(1, spacing, true));

        categoryList = findViewById(R.id.rvBGCategory);
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(this);
        horizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(horizontalLayout);


        // The dialog has to exist before a back press, and loadCardsData has to run before
        // populateLists reads cardsData.
        showExitDialog();
        loadCardsData();
        populateLists();

        // When the application reports new card data, preferences are read again and both lists
        // are rebuilt, resetting to the first category.
        app.setCardsDataListener(new AdApplication.CardsDataListener() {
            @Override
            public void onCardsDataLoaded() {
                loadCardsData();
                populateLists();
            }
        });


        colorDialog = new ColorRatioDialog(activity);
        // Creates a title-less, cancellable dialog with a transparent window background; its size
        // is set in onClick each time it is shown.
        colorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        colorDialog.setCancelable(true);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        moreDialog = new MoreAppsDialog(activity);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        app.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();
    }

}
