/*
 * Binds one gallery item by giving its image view a random height and then loading the image URL
 * into it with Picasso, so item heights vary.
 */
package com.meldalia.foodhub.ui.gallery

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.gallery.GalleryData
import com.squareup.picasso.Picasso
import java.util.Random

class GalleryStaggeredViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    private val mRandom = Random()
    fun bindView(galleryData: GalleryData){
        // The height is drawn again on every bind, so a recycled view gets a new one, in pixels.
        itemView.findViewById<AppCompatImageView>(R.id.imageViewGallery).layoutParams.height = getRandomIntInRange(500,300)
        Picasso.get().load(galleryData.image).into(itemView.findViewById<AppCompatImageView>(R.id.imageViewGallery))
    }
    // Returns a random value between min and max, both inclusive
    private fun getRandomIntInRange(max:Int,min:Int):Int {
        // With max 500 and min 300, nextInt(201) yields 0..200; adding 300 gives 300..500.
        return mRandom.nextInt(max - min + 1) + min
    }

}
