/*
 * Binds SkillItem rows for a RecyclerView. Each row inflates item_skill, the holder looks up its
 * four text views once, and binding copies the item's strings into them. An optional listener
 * receives the tapped item and its position.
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

import tai.mengzhu.circle.entity.SkillItem;

/**
 * Shows skill items as title, description, reading time and level; the list is held by
 * reference.
 */
public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {

    private List<SkillItem> items;
    /**
     * Read when a row is tapped, not when it is bound, so setting it after the list is shown still
     * takes effect.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(SkillItem item, int position);
    }

    public SkillAdapter(List<SkillItem> items) {
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_skill, parent, false);
        return new SkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder,
                                 int position) {
        SkillItem item = items.get(position);

        holder.titleView.setText(item.title);
        holder.descView.setText(item.desc);
        holder.timeView.setText(item.time);
        holder.levelView.setText(item.level);

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position reported is the one captured when this row was bound.
                clickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return items != null ? items.size() : 0;
    }

    static class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView timeView;
        TextView levelView;

        SkillViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.skill_title);
            descView = itemView.findViewById(R.id.skill_desc);
            timeView = itemView.findViewById(R.id.skill_time);
            levelView = itemView.findViewById(R.id.skill_level);
        }
    }
}
