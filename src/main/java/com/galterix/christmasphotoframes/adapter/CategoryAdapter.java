/*
 * Binds a list of Category objects to clickable text cells and highlights one selected cell.
 * RecyclerView calls onCreateViewHolder, which hands off to createHolder to inflate and size a
 * cell from the parent's current size. It then calls onBindViewHolder, which hands off to
 * bindCategory to set the name and colours. A tap stores the position in selectedPosition, passes
 * it to the listener given through setListener, and redraws every cell so the old highlight is
 * cleared. setListener has to be called before the first tap, because onClick calls the listener
 * directly.
 */
package com.galterix.christmasphotoframes.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galterix.christmasphotoframes.R;
import com.galterix.christmasphotoframes.model.WordingFile.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<Category> categories;
    private CategorySelectListener listener;
    private int offset = 0;
    /**
     * Starts at 0, so the first category is drawn highlighted before any tap.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
        Log.e(activity.getLocalClassName(), "listCategory: " + categories.size());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCategory((CategoryHolder) viewHolder, i);
    }

    public void bindCategory(CategoryHolder categoryHolder, int i){
        categoryHolder.label.setText(categories.get(i).getName());

        // The cell at selectedPosition gets the selected colours, and every other cell is set back
        // to the normal colours. The reset is needed because recycled holders keep the colours of
        // the cell they showed before.
        if(selectedPosition == i){
            categoryHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.item_category_selected));
            categoryHolder.label.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }else{
            categoryHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.textcolor1));
            categoryHolder.label.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

    }

    public void setListener(CategorySelectListener listener){
        this.listener = listener;
    }

    public CategoryHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_category_wording, viewGroup, false);

        int width = viewGroup.getWidth();

        // Cell width depends on the number of categories. For a 1000px-wide parent, three or more
        // categories give 1000 / 2.5 = 400px cells, so about two and a half cells fit. Two
        // categories give 500px each, and one gives the full 1000px. An empty list keeps the full
        // width.
        if(categories.size() >= 3){
            width = (int) (viewGroup.getWidth() / 2.5f);

        }else if(categories.size() == 2){
            width = viewGroup.getWidth() / 2;

        }else if(categories.size() == 1){
            width = viewGroup.getWidth();

        }

        // Cell height follows the parent's height, so every cell fills the strip vertically.
        int height = viewGroup.getHeight();

        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return new CategoryHolder(view);
    }

    public interface CategorySelectListener{
        void onItemSelected(int position);
    }

    /**
     * An inner (non-static) class, so its click handler can write the adapter's selectedPosition
     * and call notifyDataSetChanged.
     */
    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        CategoryHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView:
                    // The selection is stored before notifyDataSetChanged, so the rebind that
                    // follows sees the new position and moves the highlight.
                    selectedPosition = getAdapterPosition();
                    listener.onItemSelected(getAdapterPosition());
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
