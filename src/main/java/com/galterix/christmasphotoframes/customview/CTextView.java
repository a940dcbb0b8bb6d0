package com.galterix.christmasphotoframes.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in layouts for wordings and the card text.
 */
public class CTextView extends AppCompatTextView {

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
