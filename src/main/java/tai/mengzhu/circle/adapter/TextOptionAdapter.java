/*
 * Shows a list of strings as single-choice options, using a row layout and label id chosen by the
 * caller, and marks the selected one through the label's selected state. Selection is tracked by
 * string value, not by position. A tap stores the tapped string, refreshes all rows so the old
 * highlight clears, and then calls the listener.
 */
package tai.mengzhu.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TextOptionAdapter extends RecyclerView.Adapter<TextOptionAdapter.TextOptionViewHolder> {

    private List<String> options;
    /**
     * Matched with equals against each option. A null or unknown value leaves every row
     * unselected, and duplicate strings are highlighted together.
     */
    private String selectedOption;
    private OnItemSelectedListener clickListener;
    private int layoutId;
    private int textViewId;

    public interface OnItemSelectedListener {
        void onItemSelected(String option, int position);
    }

    /**
     * layoutId must inflate a layout that contains textViewId; otherwise labelView is null and
     * binding throws.
     */
    public TextOptionAdapter(List<String> options, String selectedOption, int layoutId,
                             int textViewId, OnItemSelectedListener listener) {
        this.options = options;
        this.selectedOption = selectedOption;
        this.layoutId = layoutId;
        this.textViewId = textViewId;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public TextOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new TextOptionViewHolder(view, textViewId);
    }

    @Override
    public void onBindViewHolder(@NonNull TextOptionViewHolder holder, int position) {
        String option = options.get(position);

        holder.labelView.setText(option);
        // setSelected drives state_selected, so a selector drawable or color list on the label can
        // style the chosen option.
        holder.labelView.setSelected(option.equals(selectedOption));

        holder.itemView.setOnClickListener(v -> {
            selectedOption = option;
            // Every row is rebound so only the new option stays selected. The listener runs after
            // the adapter has stored the new selection.
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemSelected(option, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null options list gives zero rows, and options must not contain null, since each bound
        // option is dereferenced.
        return options != null ? options.size() : 0;
    }

    static class TextOptionViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        TextOptionViewHolder(@NonNull View itemView, int textViewId) {
            super(itemView);
            labelView = itemView.findViewById(textViewId);
        }
    }
}
