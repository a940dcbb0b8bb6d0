/*
 * Previews a list of font file names by loading each one as a Typeface from the app's assets and
 * applying it to a cell's label. Taps report the cell position to the FontSelectListener. The
 * adapter keeps no selection state, so the caller decides what the position means.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> fonts;
    private FontSelectListener listener;

    public FontAdapter(Activity activity, List<String> fonts) {
        this.activity = activity;
        this.fonts = fonts;
        Log.e(activity.getLocalClassName(), "listFont.size(): " + fonts.size());
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFont((FontHolder) viewHolder, i);
    }

    /**
     * The label's text is never set here, so each cell shows the text from the inflated layout in
     * a different typeface.
     */
    public void bindFont(FontHolder fontHolder, int i){
        // Loads the file from the assets path "Font/" plus the list entry. Any exception is
        // swallowed, so a missing or unreadable font leaves the label with whatever typeface it
        // already had.
        try {
            fontHolder.label.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Font/" + fonts.get(i)));
        } catch (Exception e) {
        }
    }

    public void setListener(FontSelectListener listener){
        this.listener = listener;
    }

    public FontHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_font, viewGroup, false);
        // Width is a quarter of the parent's width divided by a further 1.125, i.e. parent / 4.5,
        // truncated to an int. For example, a 900px parent gives 200px cells, so four and a half
        // cells are visible.
        int width = (int) (viewGroup.getWidth() / 4.5);
        int height = viewGroup.getHeight();
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return new FontHolder(view);
    }

    public interface FontSelectListener{
        void onItemSelected(int position);
    }

    /**
     * Forwards label taps to the listener. The listener must already be set, because onClick calls
     * it without a check.
     */
    class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        FontHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView:
                    listener.onItemSelected(getAdapterPosition());
                    break;
            }
        }
    }
}
