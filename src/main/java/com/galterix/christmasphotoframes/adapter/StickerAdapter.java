/*
 * Shows sticker images in square cells. Each image is loaded through Universal Image Loader from a
 * URI formed by joining a fixed prefix with the item's name. Taps on the cell container report the
 * position to the StickerClickListener. The showBackground flag is set once at construction and
 * controls whether each cell's background view is shown.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.galterix.christmasphotoframes.R;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> names;
    private StickerClickListener listener;
    private boolean showBackground = false;
    /**
     * Static, so one options object is shared by every StickerAdapter instance. It uses memory and
     * disk caching, EXIF orientation, an hourglass while loading and ARGB_8888 decoding.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
            .considerExifParams(true)
            .showImageOnLoading(R.drawable.ic_hourglass)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    /**
     * The prefix defaults to empty. This keeps names unchanged when the constructor receives null;
     * otherwise Java string concatenation would add the text "null" in front of every name.
     */
    private String prefix = "";

    public StickerAdapter(Activity activity, List<String> names, String prefix, boolean showBackground) {
        this.activity = activity;
        this.names = names;
        this.showBackground = showBackground;
        if (prefix != null) {
            this.prefix = prefix;
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSticker((StickerHolder) viewHolder, i);
    }

    public void bindSticker(StickerHolder holder, int i){
        // The load URI is the prefix followed by the name. For example, prefix "p/" and name
        // "a.png" load "p/a.png".
        ImageLoader.getInstance().displayImage(prefix + names.get(i), holder.image, options);
    }

    public void setListener(StickerClickListener listener){
        this.listener = listener;
    }

    public StickerHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_sticker, viewGroup, false);
        // Cells are square, with both sides equal to the parent's height.
        int height = viewGroup.getHeight();
        view.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
        return new StickerHolder(view);
    }

    public interface StickerClickListener{
        void onItemSelected(int position);
    }

    class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        RelativeLayout container;
        View background;

        StickerHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);

            background = v.findViewById(R.id.viewBackground);

            // Visibility is set once per holder. Recycled holders stay consistent because
            // showBackground cannot change after construction.
            if(showBackground){
                background.setVisibility(View.VISIBLE);
            }else{
                background.setVisibility(View.GONE);
            }

            container = v.findViewById(R.id.rl_layout);
            container.setOnClickListener(this);
        }

        /**
         * Forwards container taps to the listener, which must be set before the first tap.
         */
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
