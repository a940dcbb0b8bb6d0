/*
 * Sets up GridSpacingItemDecoration for a single column, taking the spacing from a dimension
 * resource.
 */
package com.galterix.christmasphotoframes.util;

import android.app.Activity;

import app.core.GridSpacingItemDecoration;

import com.galterix.christmasphotoframes.R;

/**
 * Spacing between the rows of a one-column list.
 */
public class SpacingDecoration extends GridSpacingItemDecoration {

    public SpacingDecoration(Activity activity) {
        // The size_text_05 dimension is converted to whole pixels for the current screen density.
        super(1, activity.getResources().getDimensionPixelSize(R.dimen.size_text_05), false);
    }
}
