/*
 * Lists discount coupons as rows showing the name, the end date and the coupon code, diffed by
 * CouponListDiff. Tapping a row's apply text passes that row's coupon code to the callback given
 * to the constructor. The adapter keeps no selection state of its own.
 */
package com.meldalia.foodhub.ui.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.dateFormat
import com.meldalia.foodhub.diff.CouponListDiff
import com.meldalia.foodhub.model.coupon.DiscountCouponsDto

/**
 * The callback receives only the coupon code string, not the whole DiscountCouponsDto.
 */
class CouponListAdapter(private  val positionClickLis: (item: String) -> Unit):
    ListAdapter<DiscountCouponsDto, CouponListAdapter.ViewHolder>(CouponListDiff()) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // Binding is skipped for rows whose position is NO_POSITION.
            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also {
                with(itemView) {
                    val item = getItem(it)
                    findViewById<AppCompatTextView>(R.id.textViewProductName).text = item?.name
                    // The expiry text is empty when there is no end date. dateFormat receives the
                    // pattern from a string resource.
                    if (!item.end_date_utc.isNullOrEmpty()) {
                        val date = dateFormat(item.end_date_utc,context.getString(R.string.yyyy_mm_dd))
                        findViewById<AppCompatTextView>(R.id.textViewExpiredOn).text = date
                    } else {
                        findViewById<AppCompatTextView>(R.id.textViewExpiredOn).text = ""
                    }

                    findViewById<AppCompatTextView>(R.id.textViewCouponCode).text = item.coupon_code

                    // The listener captures the item from this bind, so the code passed on is the
                    // one shown when the row was last bound.
                    findViewById<AppCompatTextView>(R.id.textviewCouponApply).setOnClickListener { view->
                        positionClickLis.invoke(item?.coupon_code!!)
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_coupons_list_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind()
}
