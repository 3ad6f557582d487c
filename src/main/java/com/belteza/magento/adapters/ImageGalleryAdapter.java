/*
 * Shows image thumbnails in a list and, on tap, loads the tapped image as a full bitmap into one
 * shared zoomable SubsamplingScaleImageView supplied by the caller. Thumbnails load through Glide
 * into each row. The full-size load runs separately as a bitmap and is applied only if it still
 * belongs to the latest tap. lastTappedImage is the one piece of state linking taps to their later
 * results.
 */
package com.belteza.magento.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageGalleryViewHolder> {

    /**
     * The caller's full-size view, into which every row writes.
     */
    private SubsamplingScaleImageView imageView;
    private Activity activity;
    /**
     * Compared by reference in the load callback, so two different Image objects with the same URL
     * still count as different taps.
     */
    private Image lastTappedImage;
    List<Image> images = new ArrayList<>();

    public ImageGalleryAdapter(Activity activity, SubsamplingScaleImageView imageView, List<Image> images) {
        this.activity = activity;
        this.imageView = imageView;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(ImageGalleryViewHolder holder, int position) {

        Image image = images.get(position);
        // Thumbnails use Glide's normal load into the row's ImageView, separate from the bitmap
        // load used for the full view.
        Glide.with(activity).load(image.getImageUrl()).into(holder.imageView);

        // Reassigned on each bind, so a recycled row opens the image it now shows.
        holder.imageView.setOnClickListener((view) -> loadFullResolution(image, view));
    }

    @Override
    public ImageGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(LayoutIds.imageGalleryItem, parent, false);
        return new ImageGalleryViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return images.size();
    }

    private void loadFullResolution(Image image, View view) {

        // The tap is recorded before the load starts, so a later tap overwrites it while this load
        // is still running.
        lastTappedImage = image;
        // asBitmap is needed because ImageSource.bitmap takes a Bitmap, which the SimpleTarget
        // receives once it is decoded.
        Glide.with(activity).asBitmap().load(image.getImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Only the last tapped image's load replaces the image the shared view
                        // was showing, so an earlier tap that finishes late is dropped.
                        if (image == lastTappedImage) {
                            imageView.setImage(ImageSource.bitmap(resource));
                        }
                    }
                });
    }

    /**
     * Holds the single thumbnail view, looked up once at creation.
     */
    public static class ImageGalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageGalleryViewHolder(View view) {
            super(view);

            imageView = view.findViewById(ViewIds.thumbnailImage);
        }
    }
}
