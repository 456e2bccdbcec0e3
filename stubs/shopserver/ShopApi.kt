// Endpoints of the shop server stand-in: routes each request to its handler, which reads and changes the ShopState.
package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.util.UUID

/** One HTTP request, already read: decoded path segments, decoded query parameters and the body text. */
class Request(val method: String, val segments: List<String>, val query: Map<String, String>, val body: String) {
    fun jsonBody(): JsonObject {
        if (body.isBlank()) throw ApiError(400, "Request body is missing")
        val parsed = try {
            JsonParser.parseString(body)
        } catch (e: JsonParseException) {
            throw ApiError(400, "Request body is not valid JSON")
        }
        if (!parsed.isJsonObject) throw ApiError(400, "Request body must be a JSON object")
        return parsed.asJsonObject
    }
}

class ShopApi(private val state: ShopState) {

    /** Answers one request; the caller holds the lock on the state. */
    fun handle(r: Request): Reply {
        val s = r.segments
        val m = r.method
        if (m == "GET" && s == listOf(".json")) return ShopJson.ok(state.config)
        if (m == "GET" && s.size == 2 && s[0] == "images") return Reply(200, "image/png", Png.solid(s[1]))
        if (m == "GET" && s == listOf("maps", "api", "directions", "json"))
            // Only origin and destination reach the route answer, so a missing or wrong key
            // parameter changes nothing here, unlike the Google Directions API, which refuses a
            // request that has no valid key.
            return ShopJson.ok(Directions.answer(r.query["origin"], r.query["destination"]))
        if (s.isEmpty() || s[0] != "api") throw notFound(r)
        val p = s.drop(1)
        val name = p.firstOrNull()?.lowercase()
        val body: JsonElement = when {
            m == "GET" && p.size == 1 && name == "categories" -> categories()
            m == "GET" && p.size == 1 && name == "bestsellers" -> productSummaries(state.bestsellers)
            m == "GET" && p.size == 1 && name == "product_category_mappings" -> categoryProducts(r)
            m == "GET" && p.size == 1 && name == "products" -> products(r)
            m == "GET" && p.size == 1 && name == "bookingtime" -> bookingTime()
            m == "GET" && p.size == 1 && name == "login" -> login(r)
            m == "POST" && p.size == 1 && name == "customers" -> register(r)
            m == "PUT" && p.size == 2 && name == "customers" -> updateCustomer(id(p[1]), r)
            m == "GET" && p.size == 2 && name == "shopping_cart_items" -> ShopJson.cart(state, id(p[1]), false)
            m == "POST" && p.size == 1 && name == "shopping_cart_items" -> addLine(r, wishlist = false)
            m == "PUT" && p.size == 2 && name == "shopping_cart_items" -> updateLine(id(p[1]), r)
            m == "DELETE" && p.size == 2 && name == "shopping_cart_items" -> deleteLine(id(p[1]))
            m == "GET" && p.size == 2 && name == "wishlist_items" -> ShopJson.cart(state, id(p[1]), true)
            m == "POST" && p.size == 1 && name == "wishlist_items" -> addLine(r, wishlist = true)
            m == "GET" && p.size == 1 && name == "discountcoupons" ->
                JsonArray().apply { state.coupons.filter { state.couponValid(it) }.forEach { add(it) } }
            m == "POST" && p.size == 3 && name == "applydiscountcoupon" -> refusedWith200 { applyCoupon(id(p[1]), p[2]) }
            m == "POST" && p.size == 1 && name == "address" -> addAddress(r)
            m == "GET" && p.size == 3 && name == "address" && p[1] == "customer" -> addresses(id(p[2]))
            m == "GET" && p.size == 4 && name == "checkout" && p[1] == "shippingoptions" -> shippingOptions(id(p[2]), id(p[3]))
            m == "POST" && p.size == 3 && name == "setpaymentmethod" -> refusedWith200 { setPaymentMethod(id(p[1]), p[2]) }
            m == "POST" && p.size == 1 && name == "orders" -> placeOrder(r)
            m == "GET" && p.size == 3 && name == "orders" && p[1] == "customer" -> orders(id(p[2]))
            m == "POST" && p.size == 3 && name == "orders" && p[1] == "reorder" -> refusedWith200 { reorder(id(p[2])) }
            else -> throw notFound(r)
        }
        return ShopJson.ok(body)
    }

    private fun notFound(r: Request) = ApiError(404, "No such endpoint: ${r.method} /${r.segments.joinToString("/")}")

    /** Applying a coupon, setting the payment method and reordering answer a refusal with HTTP 200 and a message
     *  other than "success": the app's handlers show its ResponseResult, and their error callbacks are empty. */
    private fun refusedWith200(answer: () -> JsonObject): JsonObject =
        try {
            answer()
        } catch (e: ApiError) {
            ShopJson.message("refused", e.message ?: "Refused")
        }

    private fun id(text: String): Int = text.toIntOrNull() ?: throw ApiError(400, "Not a valid id: $text")

    private fun customerOr404(id: Int): Customer = state.customer(id) ?: throw ApiError(404, "Customer $id not found")

    // ---- catalogue ----

    private fun categories() = JsonObject().apply {
        add("categories", JsonArray().apply { state.categories.forEach { add(it) } })
    }

    private fun productSummaries(ids: List<Int>) = JsonObject().apply {
        add("products", JsonArray().apply { ids.mapNotNull { state.products[it] }.forEach { add(ShopJson.productSummary(it)) } })
    }

    private fun productDetails(products: Collection<JsonObject>) = JsonObject().apply {
        addProperty("message", "success")
        add("products", JsonArray().apply { products.forEach { add(it) } })
    }

    private fun categoryProducts(r: Request): JsonObject {
        val categoryId = r.query["category_id"]?.trim()?.toIntOrNull() ?: throw ApiError(400, "category_id is required")
        val ids = state.categoryProducts[categoryId] ?: throw ApiError(404, "Category $categoryId not found")
        return JsonObject().apply {
            addProperty("message", "success")
            add("product_category_mappings", JsonArray().apply {
                ids.mapNotNull { state.products[it] }.forEach { add(ShopJson.productListItem(it)) }
            })
        }
    }

    /** GET api/products: by ids (comma list), by name (search), or the featured products. */
    private fun products(r: Request): JsonObject {
        val ids = r.query["ids"]
        val name = r.query["name"]
        val featured = r.query["featuredProducts"]
        return when {
            ids != null -> {
                val wanted = ids.split(',').mapNotNull { it.trim().toIntOrNull() }
                if (wanted.isEmpty()) throw ApiError(400, "ids must be a comma-separated list of product ids")
                productDetails(wanted.distinct().mapNotNull { state.products[it] })
            }
            name != null -> {
                val q = name.trim()
                val found = if (q.isEmpty()) emptyList()
                else state.products.values.filter { it.str("name")!!.contains(q, ignoreCase = true) }.map { it["id"].asInt }
                productSummaries(found)
            }
            featured.equals("true", ignoreCase = true) -> productDetails(state.featured.mapNotNull { state.products[it] })
            featured.equals("false", ignoreCase = true) -> productDetails(state.products.values)
            else -> throw ApiError(400, "Give ids, name or featuredProducts")
        }
    }

    private fun bookingTime(): JsonObject {
        val hours = "${state.opensAt} to ${state.closesAt}"
        val open = state.isOpen()
        return JsonObject().apply {
            addProperty("allow_order", open)
            addProperty("message", if (open) "Ordering is open from $hours" else "Ordering is closed now. We take orders from $hours")
        }
    }

    // ---- customers ----

    private fun login(r: Request): JsonObject {
        val user = r.query["username"]?.trim()
        val password = r.query["password"]
        if (user.isNullOrEmpty() || password.isNullOrEmpty()) throw ApiError(400, "Username and password are required")
        val customer = state.customers.firstOrNull {
            (it.email.equals(user, ignoreCase = true) || it.phone == user || it.username.equals(user, ignoreCase = true)) &&
                it.password == password
        } ?: throw ApiError(401, "Invalid username or password")
        return JsonObject().apply { add("customer", ShopJson.customer(customer)) }
    }

    private fun register(r: Request): JsonObject {
        val c = r.jsonBody().obj("customer") ?: throw ApiError(400, "customer is required")
        val fields = linkedMapOf(
            "first_name" to "First name", "last_name" to "Last name", "phone_number" to "Phone number",
            "email" to "Email", "password" to "Password", "confirm_password" to "Confirm password"
        )
        val values = fields.mapValues { (key, label) ->
            val raw = c.str(key)
            if (raw.isNullOrBlank()) throw ApiError(400, "$label is required")
            if (key.endsWith("password")) raw else raw.trim()
        }
        if (values["password"] != values["confirm_password"]) throw ApiError(400, "Password and confirm password do not match")
        val email = values["email"]!!
        val phone = values["phone_number"]!!
        if (state.customers.any { it.email.equals(email, ignoreCase = true) }) throw ApiError(400, "Email $email is already registered")
        if (state.customers.any { it.phone == phone }) throw ApiError(400, "Phone number $phone is already registered")
        val customer = Customer(
            state.nextId("customer"), email, values["first_name"]!!, values["last_name"]!!, email, phone, values["password"]!!
        )
        state.customers += customer
        return ShopJson.success("Registration successful").apply {
            add("customers", JsonArray().apply { add(ShopJson.customer(customer)) })
        }
    }

    private fun updateCustomer(customerId: Int, r: Request): JsonObject {
        val customer = customerOr404(customerId)
        val c = r.jsonBody().obj("customer") ?: throw ApiError(400, "customer is required")
        fun required(key: String, label: String): String? =
            c.str(key)?.trim()?.also { if (it.isEmpty()) throw ApiError(400, "$label is required") }
        val first = required("first_name", "First name")
        val email = required("email", "Email")
        val phone = required("phone_number", "Phone number")
        if (email != null && state.customers.any { it !== customer && it.email.equals(email, ignoreCase = true) })
            throw ApiError(400, "Email $email is already registered")
        if (phone != null && state.customers.any { it !== customer && it.phone == phone })
            throw ApiError(400, "Phone number $phone is already registered")
        first?.let { customer.firstName = it }
        c.str("last_name")?.trim()?.let { customer.lastName = it }
        email?.let { customer.email = it }
        phone?.let { customer.phone = it }
        c.str("username")?.trim()?.takeIf { it.isNotEmpty() }?.let { customer.username = it }
        return ShopJson.success("Profile updated successfully")
    }

    // ---- cart and wishlist ----

    private fun addLine(r: Request, wishlist: Boolean): JsonObject {
        val item = r.jsonBody().obj("shopping_cart_item") ?: throw ApiError(400, "shopping_cart_item is required")
        val customer = state.customer(item.int("customer_id")) ?: throw ApiError(400, "Please log in to continue")
        val productId = item.int("product_id") ?: throw ApiError(400, "product_id is required")
        val product = state.products[productId] ?: throw ApiError(404, "Product $productId not found")
        val quantity = item.int("quantity") ?: 1
        if (quantity < 1) throw ApiError(400, "Quantity must be at least 1")
        val attributes = state.resolveAttributes(product, item["product_attributes"])
        val already = wishlist && state.linesOf(customer.id, true).any { it.productId == productId }
        if (!already) {
            val now = state.nowUtcText()
            state.lines += Line(state.nextId("line"), customer.id, wishlist, productId, quantity, attributes, now, now)
        }
        return ShopJson.cart(state, customer.id, wishlist)
    }

    private fun updateLine(lineId: Int, r: Request): JsonObject {
        val line = state.lines.firstOrNull { it.id == lineId && !it.wishlist } ?: throw ApiError(404, "Cart item $lineId not found")
        val item = r.jsonBody().obj("shopping_cart_item") ?: throw ApiError(400, "shopping_cart_item is required")
        val quantity = item.int("quantity") ?: throw ApiError(400, "quantity is required")
        if (quantity < 1) throw ApiError(400, "Quantity must be at least 1")
        item.int("product_id")?.let { if (it != line.productId) throw ApiError(400, "Cart item $lineId holds product ${line.productId}, not $it") }
        if (item.has("product_attributes")) line.attributes = state.resolveAttributes(state.products[line.productId]!!, item["product_attributes"])
        line.quantity = quantity
        line.updatedOn = state.nowUtcText()
        return ShopJson.cart(state, line.customerId, false)
    }

    private fun deleteLine(lineId: Int): JsonObject {
        if (!state.lines.removeIf { it.id == lineId }) throw ApiError(404, "Cart item $lineId not found")
        return ShopJson.success("Item removed")
    }

    private fun applyCoupon(customerId: Int, code: String): JsonObject {
        customerOr404(customerId)
        val coupon = state.findCoupon(code.trim()) ?: throw ApiError(400, "Coupon code $code is not valid")
        if (!state.couponValid(coupon)) throw ApiError(400, "Coupon code $code has expired")
        state.appliedCoupons[customerId] = coupon.str("coupon_code")!!
        return ShopJson.success("Coupon ${coupon.str("coupon_code")} applied")
    }

    // ---- addresses, shipping, payment ----

    private fun addAddress(r: Request): JsonObject {
        val body = r.jsonBody().obj("customeraddress") ?: throw ApiError(400, "customeraddress is required")
        val customer = state.customer(body.int("customerid")) ?: throw ApiError(400, "Please log in to continue")
        val address = body.obj("address") ?: throw ApiError(400, "address is required")
        if (address.str("address1").isNullOrBlank()) throw ApiError(400, "Address line 1 is required")
        if (address.str("city").isNullOrBlank()) throw ApiError(400, "City is required")
        val json = address.deepCopy().apply {
            def("customer_attributes", "")
            def("province", null)
            addProperty("created_on_utc", state.nowUtcText())
            addProperty("id", state.nextId("address"))
        }
        state.addresses += Address(customer.id, json)
        return ShopJson.success("Address added").apply { add("addresses", JsonArray().apply { add(json) }) }
    }

    private fun addresses(customerId: Int) = JsonObject().apply {
        add("addresses", JsonArray().apply { state.addresses.filter { it.customerId == customerId }.forEach { add(it.json) } })
    }

    private fun shippingOptions(customerId: Int, addressId: Int): JsonObject {
        state.addresses.firstOrNull { it.id == addressId && it.customerId == customerId }
            ?: throw ApiError(404, "Address $addressId not found")
        return JsonObject().apply {
            add("shipping_methods", JsonArray().apply {
                state.branches.forEach { branch ->
                    add(JsonObject().apply {
                        addProperty("name", branch)
                        addProperty("fee", ShopJson.money(state.shippingFee))
                    })
                }
            })
        }
    }

    private fun setPaymentMethod(customerId: Int, type: String): JsonObject {
        customerOr404(customerId)
        if (type != "Cash") throw ApiError(400, "Payment method $type is not available; only Cash on delivery is accepted")
        state.paymentMethods[customerId] = type
        return ShopJson.success("Payment method set to Cash on delivery")
    }

    // ---- orders ----

    private fun placeOrder(r: Request): JsonObject {
        val o = r.jsonBody().obj("order") ?: throw ApiError(400, "order is required")
        val customer = state.customer(o.int("customer_id")) ?: throw ApiError(400, "Please log in to continue")
        val cartIds = o["cart_id"]?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.takeIf { e -> e.isJsonPrimitive }?.asString?.toIntOrNull() ?: throw ApiError(400, "cart_id holds a non-number: $it") }
            ?.distinct() ?: emptyList()
        if (cartIds.isEmpty()) throw ApiError(400, "There are no cart items to order")
        val cart = state.linesOf(customer.id, false)
        val items = cartIds.map { id -> cart.firstOrNull { it.id == id } ?: throw ApiError(400, "Cart item $id is not in the cart") }
        val billing = o.obj("billing_address") ?: throw ApiError(400, "billing_address is required")
        val shipping = o.obj("shipping_address") ?: billing
        val order = Order(
            state.nextId("order"), UUID.randomUUID().toString(), customer.id, items, billing.deepCopy(), shipping.deepCopy(),
            o.str("shipping_method") ?: "", o.str("payment_method_system_name") ?: "Payments.CheckMoneyOrder",
            o.str("customer_currency_code") ?: "IN", state.nowUtcText(),
            state.totals(items, state.appliedCoupon(customer.id)), "Pending", "Pending", "NotYetShipped"
        )
        state.orders += order
        state.lines.removeAll(items)
        state.appliedCoupons.remove(customer.id)
        return JsonObject().apply { add("orders", JsonArray().apply { add(ShopJson.order(state, order)) }) }
    }

    private fun orders(customerId: Int) = JsonObject().apply {
        add("orders", JsonArray().apply { state.orders.filter { it.customerId == customerId }.forEach { add(ShopJson.order(state, it)) } })
    }

    private fun reorder(orderId: Int): JsonObject {
        val order = state.orders.firstOrNull { it.id == orderId } ?: throw ApiError(404, "Order $orderId not found")
        val now = state.nowUtcText()
        order.items.filter { state.products.containsKey(it.productId) }.forEach {
            state.lines += Line(state.nextId("line"), order.customerId, false, it.productId, it.quantity, it.attributes.map { a -> a.deepCopy() }, now, now)
        }
        return ShopJson.success("The items of order $orderId are in your cart again")
    }
}
