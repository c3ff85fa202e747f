// Stand-in for the cropper's aspect-ratio list adapter (com.edmodo.cropper.g, not in the cropper AAR).
package com.edmodo.cropper.g;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import java.util.List;

public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface a { void a(com.edmodo.cropper.i.a data); }

    private final List<com.edmodo.cropper.i.a> items = Arrays.asList(
            new com.edmodo.cropper.i.a("自由", false, 1, 1), new com.edmodo.cropper.i.a("1:1", true, 1, 1),
            new com.edmodo.cropper.i.a("3:4", true, 3, 4), new com.edmodo.cropper.i.a("4:3", true, 4, 3),
            new com.edmodo.cropper.i.a("9:16", true, 9, 16), new com.edmodo.cropper.i.a("16:9", true, 16, 9));
    private int color = Color.BLACK, selected;
    private a listener;

    /** Colour of the selected item's text and border. */
    public void h(int color) { this.color = color; notifyDataSetChanged(); }

    public void i(a listener) { this.listener = listener; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        float dp = parent.getResources().getDisplayMetrics().density;
        tv.setPadding((int) (14 * dp), (int) (6 * dp), (int) (14 * dp), (int) (6 * dp));
        tv.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(tv) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        boolean on = position == selected;
        float dp = tv.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * dp);
        border.setStroke((int) Math.max(1, dp), on ? color : Color.TRANSPARENT);
        tv.setBackground(border);
        tv.setText(items.get(position).toString());
        tv.setTextColor(on ? color : Color.GRAY);
        tv.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            notifyItemChanged(selected);
            selected = p;
            notifyItemChanged(p);
            if (listener != null) listener.a(items.get(p));
        });
    }

    @Override public int getItemCount() { return items.size(); }
}
