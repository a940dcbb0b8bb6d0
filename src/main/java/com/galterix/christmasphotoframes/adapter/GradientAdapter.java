/*
 * Draws each GradientItem as a square cell whose background is a top-to-bottom gradient built from
 * the item's colour strings. Taps on the cell container report the position to the
 * GradientClickListener. The showBackground flag is fixed at construction and decides whether
 * every cell's extra background view is shown. The adapter uses the same cell layout as
 * StickerAdapter.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.R;
import com.galterix.christmasphotoframes.data.GradientData.GradientItem;

import java.util.List;

public class GradientAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<GradientItem> items;
    private GradientClickListener listener;
    private boolean showBackground = false;

    public GradientAdapter(Activity activity, List<GradientItem> items, boolean showBackground) {
        this.activity = activity;
        this.items = items;
        this.showBackground = showBackground;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindGradient((GradientHolder) viewHolder, i);
    }

    public void bindGradient(GradientHolder holder, int i){
        // Each colour string is parsed with Color.parseColor, in list order, and the first colour
        // ends up at the top of the gradient. A string parseColor cannot read, such as a
        // misspelled hex value, throws IllegalArgumentException during binding.
        int[] colors = new int[items.get(i).getColors().size()];
        for(int a = 0; a < colors.length; a++){
            colors[a] = Color.parseColor(items.get(i).getColors().get(a));
        }

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        // A radius of 0 keeps the gradient's corners square.
        gd.setCornerRadius(0f);

        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.image.setBackgroundDrawable(gd);
        } else {
            holder.image.setBackground(gd);
        }
    }

    public void setListener(GradientClickListener listener){
        this.listener = listener;
    }

    public GradientHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_sticker, viewGroup, false);
        // Cells are square and sized by the parent's height. A 120px-tall strip gives 120 x 120
        // cells.
        int height = viewGroup.getHeight();
        view.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
        return new GradientHolder(view);
    }

    public interface GradientClickListener{
        void onItemSelected(int position);
    }

    class GradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        RelativeLayout container;
        View background;

        GradientHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);

            background = v.findViewById(R.id.viewBackground);

            // Visibility is decided once, when the holder is created. This stays consistent for
            // recycled holders because showBackground cannot change after construction.
            if(showBackground){
                background.setVisibility(View.VISIBLE);
            }else{
                background.setVisibility(View.GONE);
            }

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
