// In-memory store of the shop server stand-in: settings, customers, catalogue, cart and wishlist lines, coupons, addresses and orders, loaded from seed.json.
package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Clock
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class Customer(
    val id: Int,
    var username: String,
    var firstName: String,
    var lastName: String,
    var email: String,
    var phone: String,
    var password: String
)

/** A cart line (wishlist = false) or a wishlist line; ids are unique across both. */
class Line(
    val id: Int,
    val customerId: Int,
    val wishlist: Boolean,
    val productId: Int,
    var quantity: Int,
    var attributes: List<JsonObject>, // CartProductAttributes JSON
    val createdOn: String,
    var updatedOn: String
)

/** A saved address; json is the BillingAddress JSON (with "id" and "created_on_utc"). */
class Address(val customerId: Int, val json: JsonObject) {
    val id: Int get() = json["id"].asInt
}

class Totals(
    val subTotal: BigDecimal,
    val discount: BigDecimal?, // null when no coupon applies
    val taxRate: BigDecimal,
    val tax: BigDecimal,
    val shipping: BigDecimal,
    val total: BigDecimal
)

class Order(
    val id: Int,
    val guid: String,
    val customerId: Int,
    val items: List<Line>,
    val billing: JsonObject,
    val shipping: JsonObject,
    val shippingMethod: String,
    val paymentMethod: String,
    val currencyCode: String,
    val createdOn: String,
    val totals: Totals,
    var status: String,
    var paymentStatus: String,
    var shippingStatus: String
)

/**
 * Everything the server knows. The HTTP handlers lock this object while they work, so a test that
 * changes it while the server runs should do so inside `synchronized(state) { ... }`.
 */
class ShopState private constructor() {
    /** Source of "now" for opening hours, coupon validity and created_on_utc stamps. */
    var clock: Clock = Clock.systemUTC()
    /** Zone of the opening hours. */
    var zone: ZoneId = ZoneId.of("Asia/Kolkata")
    var opensAt: LocalTime = LocalTime.MIN
    var closesAt: LocalTime = LocalTime.of(23, 59)
    /** The config JSON answered on GET /.json/ (flags can be changed by tests). */
    var config = JsonObject()
    var taxRate: BigDecimal = BigDecimal("5")
    var shippingFee: BigDecimal = BigDecimal("30.00")
    val branches = mutableListOf<String>()
    val customers = mutableListOf<Customer>()
    val addresses = mutableListOf<Address>()
    /** Categories in the answer shape {"id","name","image":{"src","attachment"}}. */
    val categories = mutableListOf<JsonObject>()
    /** Category id -> product ids, in display order. */
    val categoryProducts = linkedMapOf<Int, MutableList<Int>>()
    /** Product id -> full ProductDetailsModel JSON. */
    val products = linkedMapOf<Int, JsonObject>()
    val featured = mutableListOf<Int>()
    val bestsellers = mutableListOf<Int>()
    /** DiscountCouponsDto JSON objects. */
    val coupons = mutableListOf<JsonObject>()
    val lines = mutableListOf<Line>()
    val orders = mutableListOf<Order>()
    /** Customer id -> coupon code applied to that customer's cart. */
    val appliedCoupons = mutableMapOf<Int, String>()
    /** Customer id -> chosen payment method. */
    val paymentMethods = mutableMapOf<Int, String>()
    private val lastIds = mutableMapOf<String, Int>()
    private val attributeTypeIds = mutableMapOf<String, Int>()

    fun nextId(kind: String): Int {
        val id = (lastIds[kind] ?: 0) + 1
        lastIds[kind] = id
        return id
    }

    private fun seenId(kind: String, id: Int) {
        if (id > (lastIds[kind] ?: 0)) lastIds[kind] = id
    }

    fun nowUtc(): LocalDateTime = LocalDateTime.ofInstant(clock.instant(), ZoneOffset.UTC)

    fun nowUtcText(): String = nowUtc().format(UTC_FORMAT)

    fun isOpen(): Boolean {
        val now = LocalDateTime.ofInstant(clock.instant(), zone).toLocalTime().truncatedTo(ChronoUnit.MINUTES)
        return if (!opensAt.isAfter(closesAt)) !now.isBefore(opensAt) && !now.isAfter(closesAt)
        else !now.isBefore(opensAt) || !now.isAfter(closesAt) // hours that run past midnight
    }

    fun customer(id: Int?): Customer? = customers.firstOrNull { it.id == id }

    fun linesOf(customerId: Int, wishlist: Boolean): List<Line> =
        lines.filter { it.customerId == customerId && it.wishlist == wishlist }

    fun couponValid(coupon: JsonObject): Boolean {
        val now = nowUtc()
        val start = coupon.str("start_date_utc")?.let { LocalDateTime.parse(it) }
        val end = coupon.str("end_date_utc")?.let { LocalDateTime.parse(it) }
        return (start == null || !now.isBefore(start)) && (end == null || !now.isAfter(end))
    }

    fun findCoupon(code: String): JsonObject? = coupons.firstOrNull { it.str("coupon_code").equals(code, ignoreCase = true) }

    /** The coupon applied to the customer's cart, if it is still valid. */
    fun appliedCoupon(customerId: Int): JsonObject? =
        appliedCoupons[customerId]?.let { findCoupon(it) }?.takeIf { couponValid(it) }

    /**
     * Turns the request's [{"id":mapping id,"value":value id or text}] into CartProductAttributes.
     * JSON null elements are skipped; an unknown mapping id is a 400.
     */
    fun resolveAttributes(product: JsonObject, elements: JsonElement?): List<JsonObject> {
        if (elements == null || elements.isJsonNull) return emptyList()
        if (!elements.isJsonArray) throw ApiError(400, "product_attributes must be an array")
        val result = mutableListOf<JsonObject>()
        for (element in elements.asJsonArray) {
            if (element == null || !element.isJsonObject) continue
            val o = element.asJsonObject
            val mappingId = o.int("id") ?: throw ApiError(400, "Attribute id missing or not a number: ${o["id"]}")
            val value = o.str("value") ?: continue
            val attribute = attributesOf(product).firstOrNull { it["id"].asInt == mappingId }
                ?: throw ApiError(400, "Product ${product["id"]} has no attribute $mappingId")
            val chosen = valueOf(attribute, value)
            result += JsonObject().apply {
                addProperty("id", mappingId)
                addProperty("value", value)
                addProperty("attribute_name", attribute.str("product_attribute_name"))
                addProperty("attribute_value", chosen?.str("name") ?: value)
                addProperty("picture_id", 0)
                addProperty("color_squares_rgb", "")
            }
        }
        return result
    }

    /** Unit price of a line: the chosen Size's cost (unless "N/A") or the product price, plus add-on adjustments. */
    fun unitPrice(line: Line): BigDecimal {
        val product = products[line.productId] ?: return BigDecimal.ZERO
        var base = BigDecimal(product["price"].asString)
        var extras = BigDecimal.ZERO
        for (chosen in line.attributes) {
            val attribute = attributesOf(product).firstOrNull { it["id"].asInt == chosen["id"].asInt } ?: continue
            val value = valueOf(attribute, chosen.str("value") ?: "") ?: continue
            if (attribute.str("product_attribute_name") == "Size" && value.str("name") != "N/A" && value.int("cost") != null) {
                base = BigDecimal(value.int("cost")!!)
            }
            value.str("price_adjustment")?.toBigDecimalOrNull()?.let { extras += it }
        }
        return base + extras
    }

    /** Cart totals (coupon, tax and shipping) or, for a wishlist, just the sum of the lines. */
    fun totals(lines: List<Line>, coupon: JsonObject?, wishlist: Boolean = false): Totals {
        val sub = money(lines.fold(BigDecimal.ZERO) { sum, l -> sum + unitPrice(l) * BigDecimal(l.quantity) })
        if (wishlist) return Totals(sub, null, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, sub)
        val discount = coupon?.let { couponDiscount(it, sub) }
        val taxable = sub - (discount ?: BigDecimal.ZERO)
        val tax = money(taxable * taxRate / BigDecimal(100))
        val shipping = if (lines.isEmpty()) BigDecimal.ZERO else money(shippingFee)
        return Totals(sub, discount, taxRate, tax, shipping, money(taxable + tax + shipping))
    }

    private fun couponDiscount(coupon: JsonObject, sub: BigDecimal): BigDecimal {
        var d = if (coupon["use_percentage"]?.asBoolean == true)
            sub * BigDecimal(coupon["discount_percentage"].asString) / BigDecimal(100)
        else BigDecimal(coupon["discount_amount"].asString)
        val cap = coupon.str("maximum_discount_amount")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (cap.signum() > 0 && d > cap) d = cap
        if (d > sub) d = sub
        return money(d)
    }

    /** Image addresses start with this: "{base}" in the seed, then the server's base URL. */
    private var imageBase = "{base}"

    /** Points the image addresses of products and categories at the server's base URL. */
    fun useBaseUrl(baseUrl: String) {
        if (baseUrl == imageBase) return
        products.values.forEach { rebase(it, imageBase, baseUrl) }
        categories.forEach { rebase(it, imageBase, baseUrl) }
        imageBase = baseUrl
    }

    private fun rebase(element: JsonElement, from: String, to: String) {
        if (element.isJsonObject) {
            for ((key, value) in element.asJsonObject.entrySet()) {
                if (value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.startsWith(from))
                    element.asJsonObject.addProperty(key, to + value.asString.substring(from.length))
                else rebase(value, from, to)
            }
        } else if (element.isJsonArray) element.asJsonArray.forEach { rebase(it, from, to) }
    }

    // ---- loading ----

    private fun load(seed: JsonObject) {
        config = seed.getAsJsonObject("config")
        seed.getAsJsonObject("opening_hours").let {
            zone = ZoneId.of(it.str("zone"))
            opensAt = LocalTime.parse(it.str("open"))
            closesAt = LocalTime.parse(it.str("close"))
        }
        taxRate = BigDecimal(seed["tax_rate"].asString)
        shippingFee = BigDecimal(seed["shipping_fee"].asString)
        seed.getAsJsonArray("branches").forEach { branches += it.asString }
        for (c in seed.objects("customers")) {
            customers += Customer(
                c["id"].asInt, c.str("username")!!, c.str("first_name")!!, c.str("last_name")!!,
                c.str("email")!!, c.str("phone_number")!!, c.str("password")!!
            )
            seenId("customer", c["id"].asInt)
        }
        for (a in seed.objects("addresses")) {
            val json = a.deepCopy().apply { remove("customer_id") }
            addresses += Address(a["customer_id"].asInt, json)
            seenId("address", json["id"].asInt)
        }
        for (p in seed.objects("products")) {
            completeProduct(p)
            products[p["id"].asInt] = p
        }
        for (c in seed.objects("categories")) {
            val id = c["id"].asInt
            categories += JsonObject().apply {
                addProperty("id", id)
                addProperty("name", c.str("name"))
                add("image", JsonObject().apply { addProperty("src", c.str("image")); add("attachment", JsonNull.INSTANCE) })
            }
            categoryProducts[id] = c.getAsJsonArray("product_ids").map { it.asInt }.toMutableList()
        }
        seed.getAsJsonArray("featured").forEach { featured += it.asInt }
        seed.getAsJsonArray("bestsellers").forEach { bestsellers += it.asInt }
        coupons += seed.objects("coupons")
        for (o in seed.objects("orders")) loadOrder(o)
    }

    private fun loadOrder(o: JsonObject) {
        val customerId = o["customer_id"].asInt
        val created = o.str("created_on_utc")!!
        val items = o.objects("items").map { item ->
            val product = products[item["product_id"].asInt] ?: error("seed order ${o["id"]}: unknown product ${item["product_id"]}")
            Line(
                nextId("line"), customerId, false, item["product_id"].asInt, item["quantity"].asInt,
                resolveAttributes(product, item["product_attributes"]), created, created
            )
        }
        val address = addresses.first { it.id == o["address_id"].asInt }.json.deepCopy()
        orders += Order(
            o["id"].asInt, java.util.UUID.nameUUIDFromBytes("order-${o["id"]}".toByteArray()).toString(), customerId,
            items, address, address.deepCopy(), o.str("shipping_method")!!, "Payments.CheckMoneyOrder", "IN", created,
            totals(items, null), o.str("order_status")!!, o.str("payment_status")!!, o.str("shipping_status")!!
        )
        seenId("order", o["id"].asInt)
    }

    /** Fills the ProductDetailsModel fields the seed leaves out, so the seed stays short. */
    private fun completeProduct(p: JsonObject) {
        val id = p["id"].asInt
        val name = p.str("name")!!
        p.def("visible_individually", true)
        p.def("localized_names", JsonArray())
        p.def("short_description", name)
        p.def("full_description", p.str("short_description"))
        p.def("show_on_home_page", "false")
        p.def("allow_customer_reviews", false)
        p.def("sku", "FH-$id")
        p.def("is_ship_enabled", true)
        p.def("manage_inventory_method_id", 0)
        p.def("stock_quantity", 1000)
        p.def("order_minimum_quantity", 1)
        p.def("order_maximum_quantity", 100)
        p.def("old_price", 0)
        p.def("product_cost", 0)
        p.def("display_order", 0)
        p.def("published", true)
        p.def("deleted", false)
        p.def("created_on_utc", "2024-01-01T00:00:00")
        p.def("updated_on_utc", "2024-01-01T00:00:00")
        p.def("product_type", "SimpleProduct")
        p.def("images", JsonArray())
        p.def("attributes", JsonArray())
        p.def("vendor_id", 0)
        p.def("se_name", name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-'))
        attributesOf(p).forEachIndexed { index, a ->
            val attrName = a.str("product_attribute_name")!!
            val values = a.objects("attribute_values")
            val control = when {
                values.isEmpty() && attrName == "Date" -> 20 to "Datepicker"
                values.isEmpty() -> 4 to "TextBox"
                attrName.startsWith("Add On's") -> 3 to "Checkboxes"
                else -> 1 to "DropdownList"
            }
            a.def("product_attribute_id", attributeTypeIds.getOrPut(attrName) { attributeTypeIds.size + 1 })
            a.def("text_prompt", attrName)
            a.def("is_required", false)
            a.def("attribute_control_type_id", control.first)
            a.def("display_order", index)
            a.def("default_value", null)
            a.def("attribute_control_type_name", control.second)
            values.forEachIndexed { i, v ->
                v.def("type_id", 0)
                v.def("associated_product_id", 0)
                v.def("color_squares_rgb", null)
                v.def("image_squares_image", null)
                v.def("price_adjustment", 0.0)
                v.def("weight_adjustment", 0)
                v.def("cost", 0)
                v.def("quantity", 0)
                v.def("is_pre_selected", i == 0)
                v.def("display_order", i.toString())
                v.def("picture_id", 0)
                v.def("product_image_id", "0")
                v.def("type", "Simple")
            }
        }
    }

    companion object {
        val UTC_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

        /** A fresh state from the class-path resource /seed.json. */
        fun fromSeed(): ShopState {
            val stream = ShopState::class.java.getResourceAsStream("/seed.json")
                ?: error("seed.json is not on the class path")
            val seed = InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
            return ShopState().apply { load(seed) }
        }

        fun money(v: BigDecimal): BigDecimal = v.setScale(2, RoundingMode.HALF_UP)

        fun attributesOf(product: JsonObject): List<JsonObject> = product.objects("attributes")

        /** The attribute's value whose id is the given text, if any. */
        fun valueOf(attribute: JsonObject, value: String): JsonObject? {
            val id = value.trim().toIntOrNull() ?: return null
            return attribute.objects("attribute_values").firstOrNull { it["id"].asInt == id }
        }
    }
}

// ---- small JSON helpers shared by the server files ----

/** The member as text when it is a JSON string, number or boolean; null otherwise. */
fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

/** The member as an integer when it is a whole number or a text holding one. */
fun JsonObject.int(key: String): Int? {
    val text = str(key)?.trim() ?: return null
    return text.toIntOrNull() ?: text.toBigDecimalOrNull()?.takeIf { it.stripTrailingZeros().scale() <= 0 }?.toInt()
}

fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.objects(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

/** Adds the member only when it is absent. */
fun JsonObject.def(key: String, value: Any?) {
    if (has(key)) return
    when (value) {
        null -> add(key, JsonNull.INSTANCE)
        is JsonElement -> add(key, value)
        is String -> add(key, JsonPrimitive(value))
        is Number -> add(key, JsonPrimitive(value))
        is Boolean -> add(key, JsonPrimitive(value))
        else -> error("unsupported default $value")
    }
}
