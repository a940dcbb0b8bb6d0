/*
 * Shows each URL string in a wide cell, loaded asynchronously through Universal Image Loader with
 * an hourglass shown while loading. Cell size comes from the screen width through ShareHelper
 * rather than from the parent. Taps on the cell container report the position to the
 * ImageClickListener.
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

import app.share.ShareHelper;

import com.galterix.christmasphotoframes.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> urls;
    private ImageClickListener listener;
    private ShareHelper screen;
    /**
     * Images are cached in memory and on disk, so scrolling back to a cell does not fetch it
     * again. EXIF orientation is applied, and bitmaps are decoded as ARGB_8888 for full colour.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
            .considerExifParams(true)
            .showImageOnLoading(R.drawable.ic_hourglass)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    public ImageAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        urls = images;
        // The helper is used only to read the screen size when cells are created.
        screen = new ShareHelper(activity);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImageHolder) viewHolder, i);
    }

    public void bindImage(ImageHolder imageHolder, int i){
        ImageLoader.getInstance().displayImage(urls.get(i), imageHolder.image, options);
    }

    public void setListener(ImageClickListener listener){
        this.listener = listener;
    }

    public ImageHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout, viewGroup, false);
        // Index 0 of getScreenSize is used as the width, reduced by one thirty-fifth of itself.
        // For 1080, integer division gives 1080 / 35 = 30, so the width is 1050. The height is
        // then 1050 * 400 / 600 = 700, a 3:2 box. Multiplying before dividing keeps the integer
        // result from losing precision early.
        int width = screen.getScreenSize()[0] - screen.getScreenSize()[0] / 35;
        int height = width * 400 / 600;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return new ImageHolder(view);
    }

    public interface ImageClickListener{
        void onItemSelected(int position);
    }

    /**
     * Forwards container taps to the listener, which must be set before the first tap.
     */
    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        RelativeLayout container;

        ImageHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageView);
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
