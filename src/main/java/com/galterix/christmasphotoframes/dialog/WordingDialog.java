/*
 * Lets the user browse greeting texts grouped by language and category, and passes the chosen text
 * to a registered listener. onCreate prepares the two lists, then loadLocales builds parallel
 * language name and code lists and settles the current language. loadWording then reads the
 * matching wording data and fills both lists. Text comes from files saved under the app's Wording
 * directory when their count fits the catalog kept in preferences, otherwise from bundled assets,
 * with English assets as the last fallback. A language picked in the chooser is stored in
 * preferences and loaded at once.
 */
package com.galterix.christmasphotoframes.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galterix.christmasphotoframes.R;
import com.galterix.christmasphotoframes.adapter.CategoryAdapter;
import com.galterix.christmasphotoframes.adapter.TextAdapter;
import com.galterix.christmasphotoframes.model.WordingCatalog;
import com.galterix.christmasphotoframes.model.WordingFile;
import app.core.PreferenceStore;
import com.galterix.christmasphotoframes.util.SpacingDecoration;

import app.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WordingDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareHelper appHelper;
    private PreferenceStore prefs;
    private OnWordingSelectedListener listener;
    /**
     * These lists are parallel: the display name at an index belongs to the code at the same
     * index, and showLocaleDialog relies on this to map a choice back to a code.
     */
    private ArrayList<String> localeNames, localeCodes;
    private String currentLocale;
    private RecyclerView wordingView, categoryView;
    /**
     * Holds the names found in the saved wording directory; both loaders compare their count with
     * the catalog's category count to decide where text comes from.
     */
    private ArrayList<String> savedFiles;
    /**
     * This flag is set once an asset folder matches the current language, so the English default
     * in loadLocales is skipped.
     */
    private boolean localeChosen = false;
    private WordingFile wording=null;
    private WordingCatalog wordingCatalog;
    private List<WordingCatalog.WordingCategory> categories;
    private Gson gson = new Gson();

    public WordingDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        prefs = new PreferenceStore(activity);
        // Requesting no title has to happen before content is set, hence its place in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


    // Uses the downloaded wording files when they match the catalog, otherwise the bundled assets
    private void loadLocales() {
        // The list starts empty on each call, so when the directory is missing the check below
        // sees no saved files and falls back to assets without reading categories.
        savedFiles = new ArrayList<>();
        File storageDirectory = new File(activity.getFilesDir(), "Wording");
        if (storageDirectory.exists()) {
            try {
                String[] sDir = storageDirectory.getAbsoluteFile().list();
                for (String f : sDir) {
                    savedFiles.add(f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The catalog is parsed from a JSON string stored in preferences; its categories give
            // one name and one code per language.
            wordingCatalog = gson.fromJson(prefs.getString("AppLiveData7"), WordingCatalog.class);
            categories = wordingCatalog.getCategories();

            for (int i = 0; i < categories.size(); i++) {
                localeNames.add(categories.get(i).getName());
                localeCodes.add(categories.get(i).getCode());
            }
            // If no language is stored yet, the current one is stored; otherwise the stored choice
            // replaces the device language.
            if (prefs.getString("WordingLocale").equals("")) {
                prefs.putString("WordingLocale", currentLocale);
            } else {
                currentLocale = prefs.getString("WordingLocale");
            }
        }

        // Assets are used when nothing was saved or when the number of saved files differs from
        // the catalog's language count; any lists built from the catalog are then discarded and
        // rebuilt.
        if (savedFiles.isEmpty() || savedFiles.size() != categories.size()) {
            localeNames.clear();
            localeCodes.clear();
            try {
                String[] files = activity.getAssets().list("Wording");
                if (files.length > 0) {
                    for (String folder : files) {
                        // A listing may name the files inside the subfolders ("de/Wording.json"),
                        // so the code is the part before the first "/", taken once.
                        folder = folder.split("/")[0];
                        // Codes already listed are skipped so each language appears only once.
                        if (localeCodes.contains(folder)) {
                            continue;
                        }
                        Locale loc = new Locale(folder);
                        // The language name is shown in that language itself; for example, a
                        // folder de is listed as Deutsch.
                        localeNames.add(loc.getDisplayLanguage(loc));
                        localeCodes.add(folder);

                        if (folder.equals(currentLocale)) {
                            currentLocale = folder;
                            localeChosen = true;
                        }
                    }
                }

                // If no asset folder matched, English becomes the current language.
                if (!localeChosen) {
                    currentLocale = "en";
                }

                // A stored preference still wins over the detected language here, so a choice made
                // earlier in the chooser survives.
                if (prefs.getString("WordingLocale").equals("")) {
                    prefs.putString("WordingLocale", currentLocale);
                } else {
                    currentLocale = prefs.getString("WordingLocale");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void loadWording(String lang) {
        wording = null;

        // Saved files are read only when there are some and there are at least as many as catalog
        // categories; with no catalog, any saved file qualifies.
        if (!savedFiles.isEmpty() && savedFiles.size() >= (categories != null ? categories.size() : 0)) {
            File storageDirectory = new File(activity.getFilesDir(), "Wording");
            for (int i = 0; i < savedFiles.size(); i++) {
                String fileName = savedFiles.get(i);
                // The language is the part of the file name before the first underscore, so a name
                // such as de_x.json gives de.
                String[] parts = fileName.split("_");
                String savedLocale = parts[0];
                if (lang.equals(savedLocale)) {
                    try {
                        File f = new File(storageDirectory, fileName);
                        wording = gson.fromJson(prefs.readFile(f.getAbsolutePath()), WordingFile.class);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // If the saved file could not be read or gave nothing, the bundled asset
                        // for the same language is tried instead.
                        if (wording == null) {
                            try {
                                wording = gson.fromJson(appHelper.readAssetUtf8("Wording/" + lang + "/Wording.json"), WordingFile.class);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            try {
                wording = gson.fromJson(appHelper.readAssetUtf8("Wording/" + lang + "/Wording.json"), WordingFile.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The words list is shared by the text adapter and the category listener, so refilling it
        // and notifying the adapter swaps the texts on screen without building a new adapter.
        final ArrayList<String> words = new ArrayList<>();
        final TextAdapter wordingAdapter;
        // English assets are the final fallback when neither source gave text for the requested
        // language.
        if (wording == null) {
            try {
                wording = gson.fromJson(appHelper.readAssetUtf8("Wording/en/Wording.json"), WordingFile.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The text list starts with the entries of the first category.
        for (int i = 0; i < wording.getCategories().get(0).getWordings().size(); i++) {
            words.add(wording.getCategories().get(0).getWordings().get(i));

        }

        wordingAdapter = new TextAdapter(activity, words);

        wordingAdapter.setListener(new TextAdapter.TextSelectListener() {
            @Override
            public void onItemSelected(int position) {

                // setListener must have been called before a text is tapped, because the tap is
                // passed straight on to the listener.
                listener.onWordingSelected(words.get(position));

            }
        });
        wordingView.setAdapter(wordingAdapter);

        CategoryAdapter categoryAdapter = new CategoryAdapter(activity, wording.getCategories());
        categoryAdapter.setListener(new CategoryAdapter.CategorySelectListener() {
            @Override
            public void onItemSelected(int position) {
                words.clear();
                WordingFile.Category category = wording.getCategories().get(position);
                for (int i = 0; i < category.getWordings().size(); i++) {
                    words.add(category.getWordings().get(i));
                }
                wordingAdapter.notifyDataSetChanged();
            }
        });
        categoryView.setAdapter(categoryAdapter);
        // A single category needs no category bar
        if (wording.getCategories().size() < 2) {
            // With a height of 0 the weights decide the split: 100 to 0 gives all the space to the
            // text list.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100.0f);
            wordingView.setLayoutParams(lparams);

            lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
            categoryView.setLayoutParams(lparams);

            categoryView.setVisibility(View.GONE);
        } else {
            // With two or more categories, the text list takes 90 parts of the height and the
            // category bar takes 10.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 90.0f);
            wordingView.setLayoutParams(lparams);

            lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 10.0f);
            categoryView.setLayoutParams(lparams);

            categoryView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnWordingSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llClose:
                dismiss();
                break;
            case R.id.llLocale:
                showLocaleDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_qoutes);
        this.appHelper = new ShareHelper(activity);

        localeNames = new ArrayList<>();
        localeCodes = new ArrayList<>();
        // The device language is the starting choice; loadLocales may replace it with a stored
        // code or with the English fallback.
        currentLocale = Locale.getDefault().getLanguage();
        findViewById(R.id.llClose).setOnClickListener(this);
        findViewById(R.id.llLocale).setOnClickListener(this);
        categoryView = findViewById(R.id.rvWordingCategory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        categoryView.setLayoutManager(layoutManager);
        wordingView = findViewById(R.id.rvWording);
        LinearLayoutManager wordingLayoutManager = new LinearLayoutManager(activity);
        wordingLayoutManager.setOrientation(RecyclerView.VERTICAL);
        wordingView.setLayoutManager(wordingLayoutManager);
        wordingView.addItemDecoration(new SpacingDecoration(activity));
        // The locale lists, appHelper and both list views must all be set up before these calls:
        // loadLocales adds to the lists, and loadWording reads assets through the helper and sets
        // adapters on the views.
        loadLocales();
        loadWording(currentLocale);
    }

    private void showLocaleDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.language));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(localeNames);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        String[] localeItems = new String[localeNames.size()];
        localeNames.toArray(localeItems);
        // The stored language is preselected, otherwise English; if English is also missing,
        // indexOf gives -1 and no item is checked.
        int sel = localeCodes.contains(prefs.getString("WordingLocale")) ? localeCodes.indexOf(prefs.getString("WordingLocale")) : localeCodes.indexOf("en");
        builder.setSingleChoiceItems(localeItems, sel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a language stores its code and rebuilds both lists for it with new
                // adapters.
                prefs.putString("WordingLocale", localeCodes.get(which));
                loadWording(localeCodes.get(which));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Receives the text of the tapped entry.
     */
    public interface OnWordingSelectedListener {

        void onWordingSelected(String wording);

    }
}
