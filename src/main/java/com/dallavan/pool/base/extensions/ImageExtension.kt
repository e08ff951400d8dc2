/*
 * Loads images from a URL, a drawable resource or a file into an ImageView through Coil's shared
 * singleton ImageLoader. Each function builds an ImageRequest that targets the view and enqueues
 * it, so loading runs asynchronously and the result reaches the view later. The variants differ
 * only in cropping (circle or rounded corners), scaling, and which drawable shows while loading
 * and on failure.
 */
package com.dallavan.pool.base.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import coil3.size.Scale
import coil3.transform.CircleCropTransformation
import coil3.transform.RoundedCornersTransformation
import com.dallavan.pool.R
import java.io.File

/**
 * Circle-cropped image that fills the crop area, with the default header icon shown while loading
 * and on failure.
 */
fun ImageView.loadCircleImage(url: String) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                transformations(CircleCropTransformation())
                scale(Scale.FILL)
                placeholder(R.drawable.icon_default_header)
                error(R.drawable.icon_default_header)
            }
            .build()
    imageLoader.enqueue(request)
}


/**
 * Plain load with the default header icon as both placeholder and error image, and no
 * transformation or explicit scale.
 */
fun ImageView.loadImage(
        url: String,
) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                placeholder(R.drawable.icon_default_header)
                error(R.drawable.icon_default_header)
            }
            .build()
    imageLoader.enqueue(request)
}

/**
 * Same as the plain load, but the caller chooses the drawable used for both placeholder and error.
 */
fun ImageView.loadImage(
        url: String,
        @DrawableRes defaultResId: Int,
) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                placeholder(defaultResId)
                error(defaultResId)
            }
            .build()
    imageLoader.enqueue(request)
}

fun ImageView.loadRoundCornerImage(
        url: String,
        corner: Float,
) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                // The corner radius is applied to all four corners, and this variant sets no
                // placeholder or error drawable.
                transformations(RoundedCornersTransformation(corner))
                scale(Scale.FILL)
            }
            .build()
    imageLoader.enqueue(request)
}

/**
 * Routes the resource through the loader instead of setting it directly, so it loads
 * asynchronously like the URL variants.
 */
fun ImageView.loadImageResource(@DrawableRes resId: Int) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(resId)
            .target(this)
            .build()
    imageLoader.enqueue(request)
}

fun ImageView.loadImageFile(file: File) {
    val imageLoader = SingletonImageLoader.get(context)
    val request = ImageRequest.Builder(context)
            .data(file)
            .target(this)
            .build()
    imageLoader.enqueue(request)
}
