/*
 * Shows in-progress coloring works, one item_continue_coloring row per ContinueItem with name,
 * progress text, time and an asset thumbnail loaded by Glide. The list is held by reference, and
 * removeItem deletes from that same list, so the caller's list shrinks too. Taps and long presses
 * each go to their own listener. Both handlers read the holder's current adapter position, so
 * after a removal the remaining rows report updated positions.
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

import java.util.List;

import tai.mengzhu.circle.entity.ContinueItem;

public class ContinueAdapter extends RecyclerView.Adapter<ContinueAdapter.ContinueViewHolder> {

    private List<ContinueItem> items;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClick(ContinueItem item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ContinueItem item, int position);
    }

    public ContinueAdapter(List<ContinueItem> items) {
        // Kept by reference; a null list shows no rows, but removeItem needs a non-null list.
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Positions outside 0..size-1 are ignored. Removing index 1 from three items leaves two.
     * notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the rows from
     * index 1 onward so their text matches the shortened list.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }
    }

    @NonNull
    @Override
    public ContinueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_continue_coloring, parent, false);
        return new ContinueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueViewHolder holder,
                                 int position) {
        ContinueItem item = items.get(position);

        holder.nameView.setText(item.name);
        holder.progressView.setText(item.progress);
        holder.timeView.setText(item.time);

        bindThumbnail(holder, item);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });

        // Returns true even when no listener is set. This consumes the long press, so the ordinary
        // click listener does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(item, holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull ContinueViewHolder holder) {
        // Cancels this row's pending Glide load and frees its image before the holder is reused
        // for another item.
        super.onViewRecycled(holder);
        if (holder.thumbnailView != null) {
            Glide.with(holder.thumbnailView.getContext()).clear(holder.thumbnailView);
        }
    }

    private void bindThumbnail(@NonNull ContinueViewHolder holder,
                               @NonNull ContinueItem item) {
        // A null or empty path shows the placeholder view and clears any image left from an
        // earlier binding.
        if (item.imageUrl == null || item.imageUrl.isEmpty()) {
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.thumbnailView.setImageDrawable(null);
            return;
        }
        holder.placeholderView.setVisibility(View.GONE);
        String assetUrl = "file:///android_asset/" + item.imageUrl;
        // DATA caching keeps the undecoded source on disk. The background color is used both while
        // loading and when the load fails.
        Glide.with(holder.thumbnailView.getContext())
                .load(assetUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.app_content_bg_color)
                .error(R.color.app_content_bg_color)
                .into(holder.thumbnailView);
    }

    static class ContinueViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        TextView progressView;
        TextView timeView;
        TextView placeholderView;

        ContinueViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.continue_thumbnail);
            placeholderView = itemView.findViewById(R.id.continue_placeholder);
            nameView = itemView.findViewById(R.id.continue_name);
            progressView = itemView.findViewById(R.id.continue_progress);
            timeView = itemView.findViewById(R.id.continue_time);
        }
    }
}
