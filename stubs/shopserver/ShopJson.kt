// JSON answers of the shop server stand-in: customers, cart lines, cart totals, orders, success and error bodies, in the app's JSON names.
package shopserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.math.BigDecimal

/** An answer: status, content type and body bytes. */
class Reply(val status: Int, val contentType: String, val body: ByteArray)

/** A failure answered as a non-200 status with the JSON error body. */
class ApiError(val status: Int, message: String) : RuntimeException(message)

object ShopJson {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    fun ok(body: JsonElement): Reply = Reply(200, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    /** {"message":..,"responsemsg":{"ResponseResult":..}} */
    fun message(message: String, text: String): JsonObject = JsonObject().apply {
        addProperty("message", message)
        add("responsemsg", JsonObject().apply { addProperty("ResponseResult", text) })
    }

    fun success(text: String): JsonObject = message("success", text)

    fun error(status: Int, text: String): Reply =
        Reply(status, "application/json; charset=utf-8", gson.toJson(message(text, text)).toByteArray(Charsets.UTF_8))

    fun money(v: BigDecimal): String = ShopState.money(v).toPlainString()

    fun customer(c: Customer): JsonObject = JsonObject().apply {
        addProperty("id", c.id)
        addProperty("username", c.username)
        addProperty("first_name", c.firstName)
        addProperty("last_name", c.lastName)
        addProperty("email", c.email)
        addProperty("phone_number", c.phone)
    }

    /** A ShoppingCarts object; id == cart_id. */
    fun line(state: ShopState, l: Line): JsonObject = JsonObject().apply {
        addProperty("id", l.id)
        addProperty("cart_id", l.id)
        add("product_attributes", JsonArray().apply { l.attributes.forEach { add(it) } })
        addProperty("customer_entered_price", 0)
        addProperty("quantity", l.quantity)
        add("rental_start_date_utc", JsonNull.INSTANCE)
        add("rental_end_date_utc", JsonNull.INSTANCE)
        addProperty("created_on_utc", l.createdOn)
        addProperty("updated_on_utc", l.updatedOn)
        addProperty("shopping_cart_type", if (l.wishlist) "2" else "1")
        addProperty("product_id", l.productId)
        add("product", state.products[l.productId] ?: JsonNull.INSTANCE)
        addProperty("customer_id", l.customerId)
        add("customer", state.customer(l.customerId)?.let { customer(it) } ?: JsonNull.INSTANCE)
    }

    /** A CartOrderTotal object. The cart always has one tax rate entry; a wishlist has none. */
    fun orderTotal(t: Totals, wishlist: Boolean): JsonObject = JsonObject().apply {
        addProperty("is_editable", !wishlist)
        addProperty("sub_total", money(t.subTotal))
        addProperty("sub_total_discount", t.discount?.let { money(it) })
        addProperty("shipping", money(t.shipping))
        addProperty("requires_shipping", !wishlist)
        add("selected_shipping_method", JsonNull.INSTANCE)
        addProperty("hide_shipping_total", "false")
        addProperty("payment_method_additional_fee", "0.00")
        addProperty("tax", money(t.tax))
        add("tax_rates", JsonArray().apply {
            if (!wishlist) add(JsonObject().apply {
                addProperty("Rate", t.taxRate.stripTrailingZeros().toPlainString())
                addProperty("Value", money(t.tax))
            })
        })
        addProperty("display_tax", !wishlist)
        addProperty("display_tax_rates", !wishlist)
        addProperty("order_total_discount", "0.00")
        addProperty("redeemed_reward_points", 0)
        addProperty("redeemed_reward_points_amount", "0.00")
        addProperty("will_earn_reward_points", 0)
        addProperty("order_total", money(t.total))
    }

    /** A CartDto for the customer's cart (with the applied coupon) or wishlist. */
    fun cart(state: ShopState, customerId: Int, wishlist: Boolean): JsonObject {
        val lines = state.linesOf(customerId, wishlist)
        val totals = state.totals(lines, if (wishlist) null else state.appliedCoupon(customerId), wishlist)
        return JsonObject().apply {
            add("shopping_carts", JsonArray().apply { lines.forEach { add(line(state, it)) } })
            add("order_total", orderTotal(totals, wishlist))
        }
    }

    /** A PlaceOrders object. */
    fun order(state: ShopState, o: Order): JsonObject = JsonObject().apply {
        val t = o.totals
        val discount = t.discount ?: BigDecimal.ZERO
        addProperty("order_guid", o.guid)
        addProperty("store_id", 1)
        addProperty("pick_up_in_store", "false")
        addProperty("payment_method_system_name", o.paymentMethod)
        addProperty("customer_currency_code", o.currencyCode)
        addProperty("currency_rate", 1.0)
        addProperty("customer_tax_display_type_id", 10)
        addProperty("order_subtotal_incl_tax", (t.subTotal + t.tax).toDouble())
        addProperty("order_subtotal_excl_tax", t.subTotal.toDouble())
        addProperty("order_sub_total_discount_incl_tax", discount.toDouble())
        addProperty("order_sub_total_discount_excl_tax", discount.toDouble())
        addProperty("order_shipping_incl_tax", t.shipping.toDouble())
        addProperty("order_shipping_excl_tax", t.shipping.toDouble())
        addProperty("payment_method_additional_fee_incl_tax", 0.0)
        addProperty("payment_method_additional_fee_excl_tax", 0.0)
        addProperty("tax_rates", "${t.taxRate.stripTrailingZeros().toPlainString()}:${money(t.tax)};")
        addProperty("order_tax", t.tax.toDouble())
        addProperty("order_discount", 0.0)
        addProperty("order_total", t.total.toDouble())
        addProperty("refunded_amount", 0.0)
        addProperty("reward_points_were_added", "false")
        addProperty("checkout_attribute_description", "")
        addProperty("customer_language_id", 1)
        addProperty("affiliate_id", 0)
        addProperty("customer_ip", "127.0.0.1")
        for (k in listOf("authorization_transaction_id", "authorization_transaction_code", "authorization_transaction_result",
            "capture_transaction_id", "capture_transaction_result", "subscription_transaction_id", "paid_date_utc")) add(k, JsonNull.INSTANCE)
        addProperty("shipping_method", o.shippingMethod)
        addProperty("shipping_rate_computation_method_system_name", "Shipping.FixedByWeightByTotal")
        addProperty("custom_values_xml", "")
        addProperty("deleted", false)
        addProperty("created_on_utc", o.createdOn)
        add("customer", state.customer(o.customerId)?.let { customer(it) } ?: JsonNull.INSTANCE)
        addProperty("customer_id", o.customerId)
        add("billing_address", o.billing)
        add("shipping_address", o.shipping)
        add("order_items", JsonArray().apply { o.items.forEach { add(line(state, it)) } })
        addProperty("order_status", o.status)
        addProperty("payment_status", o.paymentStatus)
        addProperty("shipping_status", o.shippingStatus)
        addProperty("customer_tax_display_type", "ExcludingTax")
        addProperty("id", o.id)
    }

    /** {"id","name","price","images"}: the SearchDto / Bestsellers item. */
    fun productSummary(p: JsonObject): JsonObject = JsonObject().apply {
        add("id", p["id"])
        add("name", p["name"])
        add("price", p["price"])
        add("images", p["images"])
    }

    /** {"product_id","product_name","product_price","images"}: the category listing item. */
    fun productListItem(p: JsonObject): JsonObject = JsonObject().apply {
        add("product_id", p["id"])
        add("product_name", p["name"])
        add("product_price", p["price"])
        add("images", p["images"])
    }
}
