/*
 * Shows image thumbnails and, on tap, loads the tapped image into one shared main ImageView passed
 * in by the caller. Both the row thumbnails and the main view are filled through Glide from each
 * Image's URL.
 */
package com.belteza.magento.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageThumbnailAdapter extends RecyclerView.Adapter<ImageThumbnailAdapter.ImageThumbnailViewHolder> {

    private Context context;
    /**
     * Shared by all rows, and each tap loads into it.
     */
    private ImageView imageView;
    private List<Image> images = new ArrayList<>();

    public ImageThumbnailAdapter(Context context, List<Image> images, ImageView imageView) {
        this.context = context;
        this.images = images;
        this.imageView = imageView;
    }

    @Override
    public void onBindViewHolder(ImageThumbnailViewHolder holder, int position) {

        Image image = images.get(position);
        Glide.with(context).load(image.getImageUrl()).into(holder.imageView);

        // Reassigned on each bind, so a recycled row shows its current image when tapped.
        holder.imageView.setOnClickListener((view) -> showImageInMainView(image, view));
    }

    @Override
    public ImageThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(LayoutIds.imageThumbnailItem, parent,false);
        return new ImageThumbnailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private void showImageInMainView(Image image, View view) {
        // Glide clears any request already running on this ImageView when a new one starts on it,
        // so a quick second tap ends up shown without any tap tracking here.
        Glide.with(context).load(image.getImageUrl()).into(imageView);
    }

    /**
     * Holds the row's thumbnail and text views, looked up once at creation.
     */
    public static class ImageThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;

        public ImageThumbnailViewHolder(View view) {
            super(view);

            imageView = view.findViewById(ViewIds.thumbnailImage);
            textView = view.findViewById(ViewIds.thumbnailText);
        }
    }
}
