/*
 * Shows pixel-art templates as item_pixel_template rows with only name and difficulty text, from a
 * caller-owned list kept by reference. No filtering or editing happens here, so the caller
 * notifies the adapter after changing the list. Taps go to the listener from setClickListener with
 * the position captured when the row was bound.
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

import tai.mengzhu.circle.entity.PixelTemplateItem;

public class PixelTemplateAdapter extends RecyclerView.Adapter<PixelTemplateAdapter.PixelTemplateViewHolder> {

    private List<PixelTemplateItem> items;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(PixelTemplateItem item, int position);
    }

    public PixelTemplateAdapter(List<PixelTemplateItem> items) {
        // Not copied; a null list gives zero rows.
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public PixelTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pixel_template, parent, false);
        return new PixelTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixelTemplateViewHolder holder,
                                 int position) {
        PixelTemplateItem item = items.get(position);

        holder.nameView.setText(item.name);
        holder.difficultyView.setText(item.difficulty);

        // Without a listener a tap is ignored.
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

    static class PixelTemplateViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView difficultyView;

        PixelTemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            // template_name and template_difficulty must exist in item_pixel_template, or these
            // fields stay null and binding fails.
            nameView = itemView.findViewById(R.id.template_name);
            difficultyView = itemView.findViewById(R.id.template_difficulty);
        }
    }
}
