/*
 * Shows recent works as item_recent_work rows with name, time and size text, from a list kept by
 * reference and changed only by the caller. A tap and a long press each go to their own listener,
 * and both receive the item and the position captured at bind time. Long presses are always
 * consumed, so a press never reaches both listeners.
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

import tai.mengzhu.circle.entity.RecentWorkItem;

public class RecentWorkAdapter extends RecyclerView.Adapter<RecentWorkAdapter.RecentWorkViewHolder> {

    private List<RecentWorkItem> items;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecentWorkItem item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecentWorkItem item, int position);
    }

    public RecentWorkAdapter(List<RecentWorkItem> items) {
        // Not copied; a null list gives zero rows.
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @NonNull
    @Override
    public RecentWorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_work, parent, false);
        return new RecentWorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentWorkViewHolder holder,
                                 int position) {
        RecentWorkItem item = items.get(position);

        holder.nameView.setText(item.name);
        holder.timeView.setText(item.time);
        holder.sizeView.setText(item.size);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // Without a click listener a tap is ignored.
                clickListener.onItemClick(item, position);
            }
        });

        // Returning true consumes the long press even when no listener is set, so the tap listener
        // above does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(item, position);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class RecentWorkViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView sizeView;

        RecentWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.work_name);
            timeView = itemView.findViewById(R.id.work_time);
            sizeView = itemView.findViewById(R.id.work_size);
        }
    }
}
