/*
 * Shows recent pixel works as item_pixel_recent rows with name, size and time text, read from a
 * list the adapter keeps by reference. Nothing here changes the list. When the caller changes it,
 * the caller must notify the adapter for the rows to update. Taps go to the listener from
 * setClickListener, together with the position the row had when it was bound.
 */
package tai.mengzhu.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gedwe.erdge.dewrx.R;

import java.util.List;

import tai.mengzhu.circle.entity.PixelRecentItem;

public class PixelRecentAdapter extends RecyclerView.Adapter<PixelRecentAdapter.PixelRecentViewHolder> {

    private List<PixelRecentItem> items;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(PixelRecentItem item, int position);
    }

    public PixelRecentAdapter(List<PixelRecentItem> items) {
        // Not copied; a null list gives zero rows.
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public PixelRecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pixel_recent, parent, false);
        return new PixelRecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixelRecentViewHolder holder,
                                 int position) {
        PixelRecentItem item = items.get(position);

        holder.nameView.setText(item.name);
        holder.sizeView.setText(item.size);
        holder.timeView.setText(item.time);

        // Without a listener a tap is ignored. The position passed is the one captured at bind
        // time, not read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class PixelRecentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView timeView;

        PixelRecentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.recent_name);
            sizeView = itemView.findViewById(R.id.recent_size);
            timeView = itemView.findViewById(R.id.recent_time);
        }
    }
}
