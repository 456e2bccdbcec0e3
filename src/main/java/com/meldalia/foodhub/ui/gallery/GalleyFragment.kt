/*
 * Shows six bundled gallery drawables in a two-column staggered grid under a Gallery title, with
 * the cart button hidden. The image list is fixed in code, so no server call is made and the grid
 * fills without a network.
 */
package com.meldalia.foodhub.ui.gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.gallery.GalleryData
import com.meldalia.foodhub.setToolbarTitle

class GalleyFragment : Fragment(R.layout.fragment_galley) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Gallery", false)

        view.findViewById<RecyclerView>(R.id.recyclerViewGallery).apply {
            // A staggered layout lets images of different heights pack each column without gaps
            // between rows.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = GalleryStaggeredAdapter().also {
                // The adapter gets its list before it is attached, so the first layout already has
                // all six images.
                it.setImageList(
                    listOf(
                        GalleryData(R.drawable.gallery_1), GalleryData(R.drawable.gallery_2),
                        GalleryData(R.drawable.gallery_3), GalleryData(R.drawable.gallery_4),
                        GalleryData(R.drawable.gallery_5), GalleryData(R.drawable.gallery_6)
                    )
                )
            }
        }
    }
}
