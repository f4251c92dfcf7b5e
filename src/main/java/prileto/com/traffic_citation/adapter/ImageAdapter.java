/*
 * Shows captured images as square cards in a RecyclerView, with the last position drawn as an
 * add-image card instead of a bitmap. addImage and removeImage change the bitmap list and notify
 * the view. Clicks on a card or its delete icon go, with the adapter position, to one listener
 * held in a static field.
 */
package prileto.com.traffic_citation.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.view.SquareCardView;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Static, so it is shared by every ImageAdapter and holder, and the last listener set receives
     * all clicks.
     */
    private static OnItemClickListener onItemClickListener;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    // Sets the listener notified of clicks on the items of the recyclerview
    public void setOnItemClickListener(ImageAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public Bitmap getObject(int position) {
        return bitmaps.get(position);
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // View type 0 is the add-image card and view type 1 is an image card.
        SquareCardView newCardView = viewType == 0
                ? (SquareCardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_image_media, viewGroup, false)
                : (SquareCardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_media, viewGroup, false);
        return new ViewHolder(newCardView);
    }

    @Override
    public void onBindViewHolder(ImageAdapter.ViewHolder holder, int pos) {
        // The last position is the add-image card, so its bitmap entry is never drawn.
        if (pos != getItemCount() - 1) {
            holder.imageView.setImageBitmap(bitmaps.get(pos));
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three bitmaps, positions 0 and 1 are image cards and position 2 is the add-image
        // card.
        if (position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    public void addImage(Bitmap bitmap) {

        // Inserting at index 0 keeps the last entry at the end, so the add-image card stays last.
        // For example, [b1, x] becomes [b2, b1, x].
        bitmaps.add(0, bitmap);
        notifyItemInserted(0);
    }

    public void removeImage(Bitmap bitmap) {
        bitmaps.remove(bitmap);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, photoDelete;
        public ViewHolder(View itemRootView) {

            super(itemRootView);
            imageView = itemRootView.findViewById(R.id.media_capture_imageview);
            photoDelete = itemRootView.findViewById(R.id.delete_photo);

            // Layouts without R.id.delete_photo give null here, so the delete listener is set only
            // when the icon exists.
            if(photoDelete != null) {
                photoDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects inserts and removals
                        // made since binding.
                        final int position = ViewHolder.super.getAdapterPosition();
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }

            itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = ViewHolder.super.getAdapterPosition();
                    onItemClickListener.onItemClick(v, position);
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
