/*
 * Holds one product's details as decoded from JSON by Gson. Each constructor property is bound by
 * @SerializedName to its snake_case key and marked @Expose, so a Gson instance set to skip
 * unexposed fields still reads and writes it. Beyond the raw fields, the class looks up entries in
 * the attributes list by exact attribute name: the has* methods say whether a named attribute
 * exists with a non-empty value list, and the matching properties return the attribute itself or
 * null. No state is kept between calls; each lookup rescans the list, so the order of calls does
 * not matter.
 */
package com.meldalia.foodhub.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only constructor properties take part in the generated equals, hashCode, copy and toString, so
 * the computed attribute getters below never affect equality or copies. Java serialization of an
 * instance also walks the list fields, so the element types of the localized names, images and
 * attributes must be serializable for writeObject to succeed.
 */
data class ProductDetailsModel(
    @Expose
    @SerializedName("visible_individually")
    val visibleIndividually: Boolean?,
    @Expose
    @SerializedName("name")
    val name: String?,
    @Expose
    @SerializedName("localized_names")
    val productDetailsLocalizedNames: List<ProductDetailslocalizedNames>?,
    @Expose
    @SerializedName("short_description")
    val short_description: String?,
    @Expose
    @SerializedName("full_description")
    val full_description: String?,
    @Expose
    @SerializedName("show_on_home_page")
    val showOnHomePage: String?,
    @Expose
    @SerializedName("meta_keywords")
    val metaKeywords: String?,
    @Expose
    @SerializedName("meta_description")
    val metaDescription: String?,
    @Expose
    @SerializedName("meta_title")
    val metaTitle: String?,
    @Expose
    @SerializedName("allow_customer_reviews")
    val allowCustomerReviews: Boolean,
    @Expose
    @SerializedName("approved_rating_sum")
    val approved_rating_sum: Int,
    @Expose
    @SerializedName("not_approved_rating_sum")
    val not_approved_rating_sum: Int,
    @Expose
    @SerializedName("approved_total_reviews")
    val approved_total_reviews: Int,
    @Expose
    @SerializedName("not_approved_total_reviews")
    val not_approved_total_reviews: Int,
    @Expose
    @SerializedName("sku")
    val sku: String,
    @Expose
    @SerializedName("manufacturer_part_number")
    val manufacturer_part_number: String,
    @Expose
    @SerializedName("gtin")
    val gtin: String,
    @Expose
    @SerializedName("is_gift_card")
    val is_gift_card: Boolean,
    @Expose
    @SerializedName("require_other_products")
    val require_other_products: Boolean,
    @Expose
    @SerializedName("automatically_add_required_products")
    val automatically_add_required_products: Boolean,
    @Expose
    @SerializedName("is_download")
    val is_download: Boolean,
    @Expose
    @SerializedName("unlimited_downloads")
    val unlimited_downloads: Boolean,
    @Expose
    @SerializedName("max_number_of_downloads")
    val max_number_of_downloads: Int,
    @Expose
    @SerializedName("download_expiration_days")
    val download_expiration_days: String,
    @Expose
    @SerializedName("has_sample_download")
    val has_sample_download: Boolean,
    @Expose
    @SerializedName("has_user_agreement")
    val has_user_agreement: Boolean,
    @Expose
    @SerializedName("is_recurring")
    val is_recurring: Boolean,
    @Expose
    @SerializedName("recurring_cycle_length")
    val recurring_cycle_length: Int,
    @Expose
    @SerializedName("recurring_total_cycles")
    val recurring_total_cycles: Int,
    @Expose
    @SerializedName("is_rental")
    val is_rental: Boolean,
    @Expose
    @SerializedName("rental_price_length")
    val rental_price_length: Int,
    @Expose
    @SerializedName("is_ship_enabled")
    val is_ship_enabled: Boolean,
    @Expose
    @SerializedName("is_free_shipping")
    val is_free_shipping: Boolean,
    @Expose
    @SerializedName("ship_separately")
    val ship_separately: Boolean,
    @Expose
    @SerializedName("additional_shipping_charge")
    val additional_shipping_charge: Int,
    @Expose
    @SerializedName("is_tax_exempt")
    val is_tax_exempt: Boolean,
    @Expose
    @SerializedName("is_telecommunications_or_broadcasting_or_electronic_services")
    val is_telecommunications_or_broadcasting_or_electronic_services: Boolean,
    @Expose
    @SerializedName("use_multiple_warehouses")
    val use_multiple_warehouses: Boolean,
    @Expose
    @SerializedName("manage_inventory_method_id")
    val manage_inventory_method_id: Int,
    @Expose
    @SerializedName("stock_quantity")
    val stock_quantity: Int,
    @Expose
    @SerializedName("display_stock_availability")
    val display_stock_availability: Boolean,
    @Expose
    @SerializedName("display_stock_quantity")
    val display_stock_quantity: Boolean,
    @Expose
    @SerializedName("min_stock_quantity")
    val min_stock_quantity: Int,
    @Expose
    @SerializedName("notify_admin_for_quantity_below")
    val notify_admin_for_quantity_below: Int,
    @Expose
    @SerializedName("allow_back_in_stock_subscriptions")
    val allow_back_in_stock_subscriptions: Boolean,
    @Expose
    @SerializedName("order_minimum_quantity")
    val order_minimum_quantity: Int,
    @Expose
    @SerializedName("order_maximum_quantity")
    val order_maximum_quantity: Int,
    @Expose
    @SerializedName("allowed_quantities")
    val allowed_quantities: String,
    @Expose
    @SerializedName("allow_adding_only_existing_attribute_combinations")
    val allow_adding_only_existing_attribute_combinations: Boolean,
    @Expose
    @SerializedName("disable_buy_button")
    val disable_buy_button: Boolean,
    @Expose
    @SerializedName("disable_wishlist_button")
    val disable_wishlist_button: Boolean,
    @Expose
    @SerializedName("available_for_pre_order")
    val available_for_pre_order: Boolean,
    @Expose
    @SerializedName("pre_order_availability_start_date_time_utc")
    val pre_order_availability_start_date_time_utc: String,
    @Expose
    @SerializedName("call_for_price")
    val call_for_price: Boolean,
    @Expose
    @SerializedName("price")
    val price: Float,
    @Expose
    @SerializedName("old_price")
    val old_price: Int,
    @Expose
    @SerializedName("product_cost")
    val product_cost: Int,
    @Expose
    @SerializedName("special_price")
    val special_price: Int,
    @Expose
    @SerializedName("special_price_start_date_time_utc")
    val special_price_start_date_time_utc: Int,
    @Expose
    @SerializedName("special_price_end_date_time_utc")
    val special_price_end_date_time_utc: Int,
    @Expose
    @SerializedName("customer_enters_price")
    val customer_enters_price: Boolean,
    @Expose
    @SerializedName("minimum_customer_entered_price")
    val minimum_customer_entered_price: Int,
    @Expose
    @SerializedName("maximum_customer_entered_price")
    val maximum_customer_entered_price: Int,
    @Expose
    @SerializedName("baseprice_enabled")
    val baseprice_enabled: Boolean,
    @Expose
    @SerializedName("baseprice_amount")
    val baseprice_amount: Int,
    @Expose
    @SerializedName("baseprice_base_amount")
    val baseprice_base_amount: Int,
    @Expose
    @SerializedName("has_tier_prices")
    val has_tier_prices: Boolean,
    @Expose
    @SerializedName("has_discounts_applied")
    val has_discounts_applied: Boolean,
    @Expose
    @SerializedName("weight")
    val weight: Int?,
    @Expose
    @SerializedName("length")
    val length: Int?,
    @Expose
    @SerializedName("width")
    val width: Int?,
    @Expose
    @SerializedName("height")
    val height: Int?,
    @Expose
    @SerializedName("available_start_date_time_utc")
    val available_start_date_time_utc: String?,
    @Expose
    @SerializedName("available_end_date_time_utc")
    val available_end_date_time_utc: String?,
    @Expose
    @SerializedName("display_order")
    val display_order: Int?,
    @Expose
    @SerializedName("published")
    val published: Boolean?,
    @Expose
    @SerializedName("deleted")
    val deleted: Boolean?,
    @Expose
    @SerializedName("created_on_utc")
    val created_on_utc: String?,
    @Expose
    @SerializedName("updated_on_utc")
    val updated_on_utc: String?,
    @Expose
    @SerializedName("product_type")
    val product_type: String?,
    @Expose
    @SerializedName("parent_grouped_product_id")
    val parent_grouped_product_id: String?,
    @Expose
    @SerializedName("images")
    val images: List<ProductListImage>?,
    @Expose
    @SerializedName("attributes")
    val attributes: List<ProductDetailsAttributes>?,
    @Expose
    @SerializedName("vendor_id")
    val vendor_id: Int?,
    @Expose
    @SerializedName("se_name")
    val se_name: String?,
    @Expose
    @SerializedName("id")
    val id: Int?,
) : Serializable {

    // Finds the first attribute named exactly "Size" (case-sensitive) and is true only when it
    // exists and its attribute_values is non-null and non-empty. A null attributes list, no match,
    // a null value list and an empty one all give false. When the name repeats, only the first
    // match counts, so a later non-empty "Size" is ignored if the first one is empty.
    fun hasSizeAttribute(): Boolean {
        val attr = attributes?.firstOrNull { it.product_attribute_name == "Size" }
        return attr?.attribute_values?.isNotEmpty() == true
    }

    // Same check as hasSizeAttribute but for the name "Add On's", apostrophe included. Because
    // matching is whole-string equality, it never picks up the "Add On's1" entry.
    fun hasAddOnsAttribute(): Boolean {
        val attr = attributes?.firstOrNull { it.product_attribute_name == "Add On's" }
        return attr?.attribute_values?.isNotEmpty() == true
    }

    // Independent of hasAddOnsAttribute: the name must equal "Add On's1" in full, so a product
    // whose only entry is "Add On's" returns false here.
    fun hasAddOnsOneAttribute(): Boolean {
        val attr = attributes?.firstOrNull { it.product_attribute_name == "Add On's1" }
        return attr?.attribute_values?.isNotEmpty() == true
    }

    // True only for a first "Time" attribute with at least one value. For example, attributes
    // [Time with values []] gives false, even though timesAttribute would return that entry.
    fun hasTimeAttribute(): Boolean {
        val attr = attributes?.firstOrNull { it.product_attribute_name == "Time" }
        return attr?.attribute_values?.isNotEmpty() == true
    }

    // Same rule applied to "Special Request"; the same lookup is also available through
    // getSpecialRequestAttribute.
    fun hasSpecialRequestAttribute(): Boolean {
        val attr = attributes?.firstOrNull { it.product_attribute_name == "Special Request" }
        return attr?.attribute_values?.isNotEmpty() == true
    }

    // Custom getter with no backing field, so each read rescans attributes. It may return an entry
    // whose value list is empty, so callers that need values should check hasSizeAttribute first
    // or test the list themselves.
    val sizeAttribute: ProductDetailsAttributes?
        get() = attributes?.firstOrNull { it.product_attribute_name == "Size" }

    // Returns the first "Date" attribute or null. It does not look at the value list, so an entry
    // with an empty one is returned as is.
    val dateAttribute: ProductDetailsAttributes?
        get() = attributes?.firstOrNull { it.product_attribute_name == "Date" }

    // First "Add On's" entry, or null when attributes is null or holds no such name.
    val addOnsAttribute: ProductDetailsAttributes?
        get() = attributes?.firstOrNull { it.product_attribute_name == "Add On's" }

    // Looks up "Add On's1" exactly and works apart from addOnsAttribute, so both can be non-null
    // for one product.
    val addOnsOneAttribute: ProductDetailsAttributes?
        get() = attributes?.firstOrNull { it.product_attribute_name == "Add On's1" }

    // Matches the name "Time", the same key that hasTimeAttribute tests.
    val timesAttribute: ProductDetailsAttributes?
        get() = attributes?.firstOrNull { it.product_attribute_name == "Time" }

    // Function form of the "Special Request" lookup. It returns null for a missing list or name,
    // and the first entry when the name repeats.
    fun getSpecialRequestAttribute(): ProductDetailsAttributes? =
        attributes?.firstOrNull { it.product_attribute_name == "Special Request" }

    // The property's JVM getter would otherwise be named getSpecialRequestAttribute and clash with
    // the function above, so JvmName renames it. Kotlin callers still read
    // specialRequestAttribute, which delegates to that function.
    @get:JvmName("specialRequestAttributeProperty")
    val specialRequestAttribute: ProductDetailsAttributes?
        get() = getSpecialRequestAttribute()

}
