/*
 * Binds a list of strings to clickable text cells and highlights one selected cell, in the same
 * way as CategoryAdapter. The cell width here comes from the screen width through ShareHelper
 * rather than from the parent. A tap stores the position in selectedPosition, passes it to the
 * listener given through setListener, and redraws every cell so the highlight moves. setListener
 * has to be called before the first tap.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareHelper;

import com.galterix.christmasphotoframes.R;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> words;
    private SelectListener listener;
    private int offset = 0;
    /**
     * Starts at 0, so the first word is drawn highlighted before any tap.
     */
    private int selectedPosition = 0;

    public WordAdapter(Activity activity, List<String> words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindWord((WordHolder) viewHolder, i);
    }

    public void bindWord(WordHolder wordHolder, int i){
        wordHolder.label.setText(words.get(i));

        // Both branches set the colours explicitly because recycled holders keep the colours of
        // the cell they showed before.
        if(selectedPosition == i){
            wordHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.item_category_selected));
            wordHolder.label.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }else{
            wordHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.textcolor1));
            wordHolder.label.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

    }

    public void setListener(SelectListener listener){
        this.listener = listener;
    }

    public WordHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_category_wording, viewGroup, false);
        // Index 0 of getScreenSize is used as the width. For a 1080 screen, one word gives 1080,
        // two give 540, three give 360, and four or more give 1080 / 2.5 = 432. An empty list
        // keeps the full width. Each branch builds its own ShareHelper to read the size.
        int width = new ShareHelper(activity).getScreenSize()[0];

        if(words.size() == 1){
            width = new ShareHelper(activity).getScreenSize()[0];

        }else if(words.size() == 2){
            width = new ShareHelper(activity).getScreenSize()[0] / 2;

        }else if(words.size() == 3){
            width = new ShareHelper(activity).getScreenSize()[0] / 3;

        }else if(words.size() > 3){
            width = (int) (new ShareHelper(activity).getScreenSize()[0] / 2.5f);
        }



        // Height still follows the parent, even though width follows the screen.
        int height = viewGroup.getHeight();
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return new WordHolder(view);
    }

    public interface SelectListener{
        void onItemSelected(int position);
    }

    class WordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        WordHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView:
                    // The selection is stored before notifyDataSetChanged, so the rebind that
                    // follows draws the highlight on the tapped cell.
                    selectedPosition = getAdapterPosition();
                    listener.onItemSelected(getAdapterPosition());
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
