/*
 * Lists drawing materials with a category filter, one item_material row per MaterialItem showing
 * name, difficulty, time, type and an asset thumbnail. Items are copied into allItems and
 * filteredItems. filterByCategory rebuilds filteredItems from allItems and rebinds every row, and
 * binding and counting read only filteredItems. Row taps go to the listener set through
 * setClickListener, if there is one.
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
import com.gedwe.erdge.dewrx.R;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.entity.MaterialItem;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {

    private List<MaterialItem> allItems;
    private List<MaterialItem> filteredItems;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(MaterialItem item, int position);
    }

    public MaterialAdapter(List<MaterialItem> items) {
        // Copies, so the caller's list can change afterwards without affecting the adapter; a null
        // list throws NullPointerException.
        this.allItems = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * "全部" restores every material, and any other value keeps exact category matches only. For
     * items in categories A, B, A, filtering by A leaves two rows. category must not be null when
     * allItems has entries.
     */
    public void filterByCategory(String category) {
        filteredItems.clear();
        if ("全部".equals(category)) {
            filteredItems.addAll(allItems);
        } else {
            for (MaterialItem item : allItems) {
                if (category.equals(item.category)) {
                    filteredItems.add(item);
                }
            }
        }
        // Every row is rebound, so the positions captured in click handlers match the new
        // filteredItems.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_material, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder,
                                 int position) {
        MaterialItem item = filteredItems.get(position);

        holder.nameView.setText(item.name);
        holder.difficultyView.setText(item.difficulty);
        holder.timeView.setText(item.time);
        holder.typeView.setText(item.type);

        bindThumbnail(holder, item);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // position comes from bind time. This holds because filtering rebinds every row,
                // and the list changes only through filterByCategory.
                clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredItems != null ? filteredItems.size() : 0;
    }

    /**
     * A missing image path cancels any load still pending for the row and shows the placeholder;
     * otherwise the image loads from assets with only a loading color.
     */
    private void bindThumbnail(@NonNull MaterialViewHolder holder,
                               @NonNull MaterialItem item) {
        if (item.imageUrl == null || item.imageUrl.isEmpty()) {
            holder.placeholderView.setVisibility(View.VISIBLE);
            Glide.with(holder.thumbnailView.getContext()).clear(holder.thumbnailView);
            holder.thumbnailView.setImageDrawable(null);
            return;
        }
        holder.placeholderView.setVisibility(View.GONE);
        String assetUrl = "file:///android_asset/" + item.imageUrl;
        // No disk cache strategy is set, so Glide's default caching applies.
        Glide.with(holder.thumbnailView.getContext())
                .load(assetUrl)
                .centerCrop()
                .placeholder(R.color.app_content_bg_color)
                .into(holder.thumbnailView);
    }

    static class MaterialViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        TextView difficultyView;
        TextView timeView;
        TextView typeView;
        TextView placeholderView;

        MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.material_thumbnail);
            placeholderView = itemView.findViewById(R.id.material_placeholder);
            nameView = itemView.findViewById(R.id.material_name);
            difficultyView = itemView.findViewById(R.id.material_difficulty);
            timeView = itemView.findViewById(R.id.material_time);
            typeView = itemView.findViewById(R.id.material_type);
        }
    }
}
