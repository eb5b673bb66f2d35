/*
 * Holds an ordered list of Product items, binds each one into an inflated item_product cell for a
 * RecyclerView, and passes a tap on a cell to one optional listener. Items are only appended
 * through addItem, and nothing here calls a notify method, so rows added after the list is shown
 * depend on the caller to refresh it. Each ViewHolder registers its click handler once, when it is
 * created, and reads the adapter position only at tap time, so a recycled cell still reports the
 * row it currently shows.
 */
package com.pelvenor.volcano;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of PlayStoreActivity: each Product's image, name and comment, and a tap passed on to
 * the listener with the tapped position.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    public interface OnProductItemClickListener {
        void onItemClick(ViewHolder holder, View view, int position);
    }

    /**
     * Insertion order is the position used by getItem, onBindViewHolder and the click callback
     * alike.
     */
    private final List<Product> items = new ArrayList<>();
    private OnProductItemClickListener listener;

    public void addItem(Product item) {
        items.add(item);
    }

    /**
     * Positions outside 0 to size minus 1 throw IndexOutOfBoundsException from the list.
     */
    public Product getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnProductItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the cell the parent's layout params, while
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product item = items.get(position);
        holder.imageProduct.setImageResource(item.getImageRes());
        holder.textProductName.setText(item.getName());
        holder.textProductComment.setText(item.getplayComment());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so the click handler reads the adapter's current listener field;
     * a listener set after cells exist still receives taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageProduct;
        final TextView textProductName;
        final TextView textProductComment;

        ViewHolder(View itemView) {
            super(itemView);
            imageProduct = itemView.findViewById(R.id.imageProduct);
            textProductName = itemView.findViewById(R.id.textProductName);
            textProductComment = itemView.findViewById(R.id.textProductComment);
            itemView.setOnClickListener(view -> {
                // NO_POSITION comes back while the item is being removed or the layout is pending,
                // so such taps are dropped, as are all taps while no listener is set.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(ViewHolder.this, view, position);
                }
            });
        }
    }
}
