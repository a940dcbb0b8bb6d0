/*
 * Lists plain strings as rows that span the parent's width and whose height wraps their text.
 * Tapping a row's container reports its position to the TextSelectListener. The adapter keeps no
 * selection state.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.R;
import com.galterix.christmasphotoframes.customview.CTextView;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> texts;
    private TextSelectListener listener;

    public TextAdapter(Activity activity, List<String> texts) {
        this.activity = activity;
        this.texts = texts;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindText((TextHolder) viewHolder, i);
    }

    public void bindText(TextHolder textHolder, int i){
        // The string is shown as it is in a CTextView, with no formatting.
        textHolder.label.setText(texts.get(i));
    }

    public void setListener(TextSelectListener listener){
        this.listener = listener;
    }

    public TextHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item, viewGroup, false);
        // Width is taken from the parent when the holder is created. Height is WRAP_CONTENT, so
        // longer texts make taller rows.
        int width = viewGroup.getWidth();
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new TextHolder(view);
    }

    public interface TextSelectListener{
        void onItemSelected(int position);
    }

    class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CTextView label;
        RelativeLayout container;

        /**
         * Clicks are taken on the whole row container, not only on the label's text.
         */
        TextHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
            container = v.findViewById(R.id.rl_layout);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_layout:
                    listener.onItemSelected(getAdapterPosition());
                    break;
            }
        }
    }
}
