/*
 * Lists coloring templates in a RecyclerView and lets the caller narrow them by category. The
 * constructor copies the given items into allItems, the fixed source, and into filteredItems, the
 * rows actually shown. filterByCategory rebuilds filteredItems from allItems and refreshes every
 * row. Each row shows a name, a difficulty colored for three known levels, a color block count,
 * and a thumbnail loaded from the app's assets through Glide; the load is cleared when the row is
 * recycled.
 */
package tai.mengzhu.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gedwe.erdge.dewrx.R;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.entity.ColoringTemplateItem;

public class ColoringTemplateAdapter extends RecyclerView.Adapter<ColoringTemplateAdapter.ColoringTemplateViewHolder> {

    private List<ColoringTemplateItem> allItems;
    private List<ColoringTemplateItem> filteredItems;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(ColoringTemplateItem item, int position);
    }

    public ColoringTemplateAdapter(List<ColoringTemplateItem> items) {
        // Copying into new lists means later changes to the caller's list do not reach the
        // adapter. A null list makes the ArrayList copy throw NullPointerException.
        this.allItems = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * "全部" selects every template. Any other value keeps only items whose category equals it
     * exactly, so an unknown category gives an empty list and items with a null category never
     * match. category must not be null when allItems has entries, since it is dereferenced in the
     * loop.
     */
    public void filterByCategory(String category) {
        filteredItems.clear();
        if ("全部".equals(category)) {
            filteredItems.addAll(allItems);
        } else {
            for (ColoringTemplateItem item : allItems) {
                if (category.equals(item.category)) {
                    filteredItems.add(item);
                }
            }
        }
        // The row count can change arbitrarily here, so the whole list is rebound instead of
        // notifying item by item.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColoringTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template, parent, false);
        return new ColoringTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColoringTemplateViewHolder holder,
                                 int position) {
        ColoringTemplateItem item = filteredItems.get(position);

        holder.nameView.setText(item.name);
        holder.difficultyView.setText(item.difficulty);
        // A colorCount of 12 is shown as "12色块".
        holder.colorCountView.setText(item.colorCount + "色块");

        // 难度颜色标识
        if ("简单".equals(item.difficulty)) {
            // Only "简单", "中等" and "困难" set a text color. Any other difficulty label leaves
            // whatever color the view already has.
            holder.difficultyView.setTextColor(0xFF42C7C7);
        } else if ("中等".equals(item.difficulty)) {
            holder.difficultyView.setTextColor(0xFFFFD36E);
        } else if ("困难".equals(item.difficulty)) {
            holder.difficultyView.setTextColor(0xFFFF7A9A);
        }

        bindThumbnail(holder, item);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is read at tap time, so the listener gets the row's current
                // position. That value can be RecyclerView.NO_POSITION (-1) while an adapter
                // update is still pending layout.
                clickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull ColoringTemplateViewHolder holder) {
        // Cancels any Glide load still aimed at this ImageView and releases its image, so a reused
        // row cannot receive the previous item's picture.
        super.onViewRecycled(holder);
        if (holder.thumbnailView != null) {
            Glide.with(holder.thumbnailView.getContext()).clear(holder.thumbnailView);
        }
    }

    private void bindThumbnail(@NonNull ColoringTemplateViewHolder holder,
                               @NonNull ColoringTemplateItem item) {
        // A null or empty path shows the placeholder text and removes any image the reused row
        // still held.
        if (item.imageUrl == null || item.imageUrl.isEmpty()) {
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.thumbnailView.setImageDrawable(null);
            return;
        }
        holder.placeholderView.setVisibility(View.GONE);
        String assetUrl = "file:///android_asset/" + item.imageUrl;
        // DiskCacheStrategy.DATA caches the retrieved source data before decoding. The
        // app_content_bg_color color fills the view while loading and also if the load fails.
        Glide.with(holder.thumbnailView.getContext())
                .load(assetUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.app_content_bg_color)
                .error(R.color.app_content_bg_color)
                .into(holder.thumbnailView);
    }

    static class ColoringTemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        TextView difficultyView;
        TextView colorCountView;
        TextView placeholderView;

        ColoringTemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.template_thumbnail);
            placeholderView = itemView.findViewById(R.id.template_placeholder);
            nameView = itemView.findViewById(R.id.template_name);
            difficultyView = itemView.findViewById(R.id.template_difficulty);
            colorCountView = itemView.findViewById(R.id.template_color_count);
        }
    }
}
