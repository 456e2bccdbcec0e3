/*
 * Lets a list adapter match discount coupons by id and redraw a row only when equals reports that
 * the coupon changed.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.coupon.DiscountCouponsDto

class CouponListDiff : DiffUtil.ItemCallback<DiscountCouponsDto>() {
    override fun areItemsTheSame(oldItem: DiscountCouponsDto, newItem: DiscountCouponsDto): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: DiscountCouponsDto, newItem: DiscountCouponsDto): Boolean {
        return oldItem == newItem
    }
}
