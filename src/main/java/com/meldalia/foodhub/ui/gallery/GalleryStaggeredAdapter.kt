/*
 * Feeds a list of GalleryData into a RecyclerView. Each row is inflated from gallery_item_view,
 * wrapped in a GalleryStaggeredViewHolder, and filled through its bindView for the matching
 * position. setImageList replaces the whole list.
 */
package com.meldalia.foodhub.ui.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.gallery.GalleryData

class GalleryStaggeredAdapter:
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var listOfImages: List<GalleryData> = emptyList()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_item_view,parent,false)
        // Only this holder type is ever created, which is what lets onBindViewHolder cast without
        // a check.
        return GalleryStaggeredViewHolder(view)
    }
    override fun getItemCount(): Int {
        return listOfImages.size
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as GalleryStaggeredViewHolder).bindView(listOfImages[position])
    }
    fun setImageList(listOfImages: List<GalleryData>){
        this.listOfImages = listOfImages
        // Redraws every row, because the list reference is swapped as a whole and no per-item
        // changes are known.
        notifyDataSetChanged()
    }
}
