/*
 * Shows a list of Drawables in square cells sized by the parent's height. A tap on the image
 * reports the cell position to the RatioSelectListener. Drawables are set directly, so no loading
 * happens while binding.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.R;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<Drawable> drawables;
    private RatioSelectListener listener;

    public RatioAdapter(Activity activity, List<Drawable> drawables) {
        this.activity = activity;
        this.drawables = drawables;
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindDrawable((RatioHolder) viewHolder, i);
    }

    public void bindDrawable(RatioHolder ratioHolder, int i){
        // The Drawable from the list is set directly on the ImageView.
        ratioHolder.image.setImageDrawable(drawables.get(i));
    }

    public void setListener(RatioSelectListener listener){
        this.listener = listener;
    }

    public RatioHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_ratio, viewGroup, false);
        // The height is logged at error level and then used for both sides of the cell. A
        // 150px-tall parent gives 150 x 150 cells.
        int height = viewGroup.getHeight();
        Log.e(activity.getLocalClassName(), "height: " + height);
        view.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
        return new RatioHolder(view);
    }

    public interface RatioSelectListener{
        void onItemSelected(int position);
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        RelativeLayout container;

        /**
         * The container is looked up, but the click listener is attached to the image. Only taps
         * inside the image's bounds report a position.
         */
        RatioHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
            container = v.findViewById(R.id.rlParent);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageView:
                    listener.onItemSelected(getAdapterPosition());
                    break;
            }
        }
    }
}
