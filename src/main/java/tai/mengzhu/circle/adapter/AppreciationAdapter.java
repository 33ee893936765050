/*
 * Shows AppreciationItem entries in a RecyclerView, one item_appreciation row per entry with its
 * title, style and highlight text. The list is kept by reference, so changes the caller makes to
 * it appear only after the caller notifies the adapter. Row taps go to the listener set through
 * setClickListener, and until one is set, taps do nothing.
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

import tai.mengzhu.circle.entity.AppreciationItem;

public class AppreciationAdapter extends RecyclerView.Adapter<AppreciationAdapter.AppreciationViewHolder> {

    /**
     * The caller's own list, not a copy. A null list gives zero rows through getItemCount.
     */
    private List<AppreciationItem> items;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(AppreciationItem item, int position);
    }

    public AppreciationAdapter(List<AppreciationItem> items) {
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public AppreciationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_appreciation, parent, false);
        return new AppreciationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppreciationViewHolder holder,
                                 int position) {
        AppreciationItem item = items.get(position);

        holder.titleView.setText(item.title);
        holder.styleView.setText(item.style);
        holder.highlightView.setText(item.highlight);

        // The lambda captures the item and the position at bind time. The listener therefore
        // receives the position this row had when it was last bound.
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

    static class AppreciationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView styleView;
        TextView highlightView;

        AppreciationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.appreciation_title);
            styleView = itemView.findViewById(R.id.appreciation_style);
            highlightView = itemView.findViewById(R.id.appreciation_highlight);
        }
    }
}
