/*
 * Maps one discount coupon from JSON through Gson. Every field carries @Expose, so a Gson instance
 * that excludes fields without that annotation still fills all of them. The dates arrive as plain
 * strings and are not parsed here. maximum_discounted_quantity and applied_to_subcategories are
 * also strings, although the other counts are Int.
 */
package com.meldalia.foodhub.model.coupon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability, so a key missing from the JSON leaves the matching
 * non-null property null at runtime. Each property name matches its snake_case JSON key.
 */
data class DiscountCouponsDto(
    @Expose
    @SerializedName("name"                        ) val name                     : String,
    @Expose
    @SerializedName("use_percentage"              ) val use_percentage           : Boolean,
    @Expose
    @SerializedName("discount_percentage"         ) val discount_percentage      : Double,
    @Expose
    @SerializedName("discount_amount"             ) val discount_amount          : Double,
    @Expose
    @SerializedName("maximum_discount_amount"     ) val maximum_discount_amount  : Double,
    @Expose
    @SerializedName("start_date_utc"              ) val start_date_utc           : String,
    @Expose
    @SerializedName("end_date_utc"                ) val end_date_utc             : String,
    @Expose
    @SerializedName("requires_coupon_code"        ) val requires_coupon_code     : Boolean,
    @Expose
    @SerializedName("coupon_code"                 ) val coupon_code              : String,
    @Expose
    @SerializedName("is_cumulative"               ) val is_cumulative            : Boolean,
    @Expose
    @SerializedName("limitation_times"            ) val limitation_times         : Int,
    @Expose
    @SerializedName("maximum_discounted_quantity" ) val maximum_discounted_quantity: String,
    @Expose
    @SerializedName("applied_to_subcategories"    ) val applied_to_subcategories : String,
    @Expose
    @SerializedName("discount_type"               ) val discount_type            : Int,
    @Expose
    @SerializedName("discount_limitation"         ) val discount_limitation      : Int,
    @Expose
    @SerializedName("id"                          ) val id                       : Int

)
