/*
 * Shows products as cards sized so two fit across the screen, and passes a tapped product's id to
 * an optional listener. onCreateViewHolder measures the display through the hosting MainActivity,
 * and each bind sizes its card from that width before filling in the image, description, name and
 * price.
 */
package com.meldalia.foodhub.ui.home.toppick

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.model.product.ProductDetailsModel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.top_pick_list_view.view.*

class HomeTopPickAdapter(val topPicker: List<ProductDetailsModel>?) :
    RecyclerView.Adapter<HomeTopPickAdapter.ViewHolder>() {
    // Receives the tapped product's id as a string. While it is null, taps do nothing;
    // setClickLisner assigns it.
    var positionClickLis: ((id: String) -> Unit)? = null
    // Set in onCreateViewHolder and read in bind. It stays 0 until the first holder has been
    // created.
    private var screenWidth = 0
    var displayMetrics = DisplayMetrics()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.top_pick_list_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HomeTopPickAdapter.ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        return topPicker?.size!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemView.apply {
                    // Two items share the screen width
                    val itemWidth: Int = (screenWidth - 25) / 2
                    // On a 1080-pixel screen the card width is (1080 - 25) / 2 = 527 with integer
                    // division. It is written into the card's layout params before any content is
                    // set.
                    val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
                    layoutParams.height = layoutParams.height
                    layoutParams.width = itemWidth
                    itemView.layoutParams = layoutParams
                    // Only the first image's src is loaded, and only when the product's image list
                    // is non-empty.
                    if (topPicker?.get(position)?.images?.isEmpty() == false) {
                        Picasso.get().load(topPicker!![position].images?.get(0)?.src)
                            .into(imageViewProdeuct)
                    }
                    textViewMainCourseItem.text =
                        topPicker!![position].short_description
                    textViewMainCourseItemName.text = topPicker[position].name
                    textViewPrice.text = itemView.resources.getString(
                        R.string.price_final, topPicker[position].price
                    )
                    imageViewProdeuct.bringToFront()
                    itemView.setOnClickListener {
                        // The id comes from the position captured at bind time and is passed on as
                        // a string.
                        positionClickLis?.invoke(topPicker[position].id.toString())
                    }

                }
            }
        }

    }

    fun setClickLisner(positionClickLis: (id: String) -> Unit) {
        this.positionClickLis = positionClickLis

    }
}
