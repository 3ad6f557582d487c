/*
 * Shows a catalog's main image full screen in a zoomable view, with a horizontal thumbnail strip
 * built from the image list in the intent. onCreate reads the CATALOG and image extras, sets up
 * the strip with ImageGalleryAdapter, which also gets the large view, and loads the catalog image
 * URL through Glide into that view. onDestroy releases the view's image.
 */
package com.belteza.magento.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.ImageGalleryAdapter;
import com.belteza.magento.models.Catalog;
import com.belteza.magento.models.Image;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageViewActivity extends NavigationDrawerActivity
{
    private SubsamplingScaleImageView imageView;
    private Catalog catalog;
    private RecyclerView thumbnailList;
    private List<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide the status bar
        setContentView(LayoutIds.fullScreenImageLayout);
        imageView = findViewById(ViewIds.fullImage);
        catalog = this.getIntent().getParcelableExtra("CATALOG");
        // Replaces the empty starting list with the intent's image extra, which feeds the
        // thumbnails.
        images = getIntent().getParcelableArrayListExtra("image");
        thumbnailList = findViewById(ViewIds.thumbnailList);
        // Keeps up to 11 off-screen thumbnail views before they go to the shared recycled pool.
        thumbnailList.setItemViewCacheSize(11);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Lets the layout manager recycle its children when the list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(new ImageGalleryAdapter(this, imageView, images));
        // Loaded as a Bitmap into a custom target because the zoomable view takes an ImageSource
        // rather than a drawable.
        Glide.with(this).asBitmap().load(catalog.getImageUrl()).into(new CustomViewTarget<SubsamplingScaleImageView, Bitmap>(imageView)
        {
            @Override
            protected void onResourceCleared(Drawable errorDrawable)
            {

            }

            @Override
            public void onLoadFailed(Drawable placeholder)
            {

            }

            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition)
            {
                Bitmap bitmapCopy = Bitmap.createBitmap(resource);
                imageView.setImage(ImageSource.bitmap(bitmapCopy));
            }
        });

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // imageView is null only if onCreate stopped before assigning it; recycle releases the
        // image the view loaded.
        if (imageView != null)
        {
            imageView.destroyDrawingCache();
            imageView.recycle();
        }
    }
}
