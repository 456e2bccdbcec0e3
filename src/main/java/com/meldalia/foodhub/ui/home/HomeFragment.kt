package com.meldalia.foodhub.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.cartCount
import com.meldalia.foodhub.cartCountCallOrNot
import com.meldalia.foodhub.model.Config
import com.meldalia.foodhub.model.categories.HomePageCategory
import com.meldalia.foodhub.model.categories.HomePageCategoryAdapter
import com.meldalia.foodhub.model.product.ProductDetailsDto
import com.meldalia.foodhub.ui.home.toppick.HomeTopPickAdapter
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.meldalia.foodhub.viewmodefac.MainViewModelFactory
import com.meldalia.foodhub.viewmodel.HomeViewModel
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

/**
 * Nearly every method reaches views through requireView() or requireActivity() and casts the
 * activity to MainActivity, so they must run while this fragment has a view and is attached to a
 * MainActivity. onDestroy is the exception, since it only cancels a call.
 */
class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView before any observer or request uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Filled once by getCategory and kept on the fragment instance, so when the view is rebuilt
     * (for example after returning from another screen), the same list is handed to a new adapter
     * instead of being rebuilt.
     */
    private val homePageCategoryItem = ArrayList<HomePageCategory>()
    /**
     * Scratch holder in getCategory: each branch assigns it and then adds it with !!, which cannot
     * fail because the assignment runs on the line just before.
     */
    private var homePageCategory: HomePageCategory? = null

    /**
     * Latest product-details response from the ViewModel; null until the first emission. The
     * top-pick button passes it whole to the next screen, and only does so once its products list
     * is non-null.
     */
    private var listTopPicker: ProductDetailsDto? = null

    /** The last config that came; like the fields above, it survives view recreation. */
    private var lastConfig: Config? = null

    /**
     * Set in onViewCreated. The click listeners attached in onActivityCreated, which runs later,
     * dereference it with !!, so it is already set by the time any of them can fire.
     */
    var navController: NavController? = null

    /**
     * Read by every analytics bundle for id, userName and mobile. An id of 0 is treated as "not
     * logged in" by the gated drawer entries (settings, profile, change address).
     */
    private lateinit var prefManager: PrefManager
    /**
     * Built per view creation and handed to the ViewModel factory; this class does not show or
     * hide it directly.
     */
    var customProgressDialog: CustomProgressDialog? = null

    /**
     * Used here for the config request and for cancelHomeCall in onDestroy. It is replaced with a
     * fresh instance on every onCreateView.
     */
    private var apiHandler: ApiHandler? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // These three helpers are rebuilt each time the view is created, because onCreateView runs
        // again whenever the fragment's view is recreated on the same instance.
        apiHandler = ApiHandler(requireContext())
        prefManager = PrefManager(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())

        // The factory receives the helpers just built, so a newly created HomeViewModel shares
        // them with this fragment.
        val mainViewModelFactory: ViewModelProvider.Factory =
                MainViewModelFactory(apiHandler, prefManager, customProgressDialog)
        // Scoped to this fragment, so get returns the existing ViewModel if one exists and the
        // factory is only used the first time. On later view creations the ViewModel keeps the
        // helpers it was first built with, while the fragment's apiHandler field points at the new
        // one.
        homeViewModel = ViewModelProvider(this, mainViewModelFactory)
                .get(HomeViewModel::class.java)

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        (requireActivity() as MainActivity).textViewActionBarName.text = ""
        (requireActivity() as MainActivity).toolbar.setBackgroundColor(
                ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                )
        )
        // The action-bar title was cleared just above; onViewCreated then writes the user's name
        // or "Guest" into it, so the empty text shows only in between.
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lines below reach into the activity's own layout (cart bar, app bar, drawer header),
        // which is shared with other screens, so this screen resets them each time its view is
        // created.
        super.onViewCreated(view, savedInstanceState)

        // Resolves the controller of the enclosing NavHost from the view tree; it must be set
        // before any navigation listener below can fire.
        navController = Navigation.findNavController(view)

        // The cart bar and app bar belong to the activity, not this fragment, so they are made
        // visible here rather than in fragment_home.
        requireActivity()
                .findViewById<ConstraintLayout>(R.id.layoutCart).visibility = View.VISIBLE

        requireActivity()
                .findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility =
                View.VISIBLE

        (requireActivity() as MainActivity).supportActionBar?.setHomeAsUpIndicator(
                R.drawable
                        .ic_menu
        )

        // The logged-in check is keyed on the stored first name alone: a non-null first name
        // selects the user layout, anything else selects the guest layout.
        if (prefManager.userFirstName != null) {
            (requireActivity() as MainActivity)
                    .textViewUserAddress.text = prefManager.address
            (requireActivity() as MainActivity).textViewActionBarName.text =
                    "${prefManager.userFirstName} ${prefManager.userLastName}"
            // The drawer header name and the action-bar title both get "first last" built from the
            // same two PrefManager fields.
            requireActivity()
                    .findViewById<AppCompatTextView>(R.id.textViewUserName).text =
                    "${prefManager.userFirstName} ${prefManager.userLastName}"
            (requireActivity() as MainActivity).textViewEditProfile.visibility = View.VISIBLE
            (requireActivity() as MainActivity).groupUserInfo.visibility = View.VISIBLE
            (requireActivity() as MainActivity).textViewLogin.visibility = View.GONE
        } else {
            // Guest branch: hides the edit-profile link and user info, shows the login link, and
            // relabels the activity's log-out entry as "Login".
            requireActivity()
                    .findViewById<AppCompatTextView>(R.id.textViewUserName).text =
                    "Guest"
            // Only the label changes here; the log-out entry's click behaviour is not set in this
            // class.
            requireActivity()
                    .findViewById<AppCompatTextView>(R.id.textViewLogOut).text =
                    "Login"
            (requireActivity() as MainActivity).textViewActionBarName.text =
                    "Guest"
            (requireActivity() as MainActivity).textViewEditProfile.visibility = View.GONE
            (requireActivity() as MainActivity).groupUserInfo.visibility = View.GONE
            (requireActivity() as MainActivity).textViewLogin.visibility = View.VISIBLE
        }

        // The offer image bypasses both Picasso's memory cache and its disk cache, so each view
        // creation fetches it from the network again and a changed image shows up without a
        // restart. Picasso loads asynchronously and sets the bitmap on the view when the load
        // finishes.
        Picasso.get()
                .load(
                        "https://images.example/images/thumbs/offer_image.jpg"
                )
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(
                        requireView()
                                .findViewById<AppCompatImageView>(R.id.imageViewProductImgUrl)
                )

        // Unlike the offer image, this and the catering image use Picasso's default caching, so
        // repeat visits can be served from cache.
        Picasso.get()
                .load(
                        "https://images.example/images/thumbs/hall.png"
                )
                .into(
                        requireView()
                                .findViewById<AppCompatImageView>(R.id.imageViewPageReservations)
                )

        Picasso.get()
                .load(
                        "https://images.example/images/thumbs/catering.png"
                )
                .into(
                        requireView()
                                .findViewById<AppCompatImageView>(R.id.imageViewHomePageCatering)
                )
    }

    /**
     * Runs after onViewCreated, so requireView() and navController are both available to
     * everything below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run after the view exists because it looks up the category RecyclerView through
        // requireView().
        getCategory()

        // Search is the only home-view listener here that navigates without logging an analytics
        // event.
        requireView()
                .findViewById<AppCompatTextView>(R.id.textViewSearchHome)
                .setOnClickListener {
                    // A direct action from home to search; it is only valid while home is the
                    // current destination.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionNavigationHomeToSearchFragment()
                    )
                }

        (requireActivity() as MainActivity)
                .layoutNotification
                .setOnClickListener {
                    // This handler navigates first, then closes the drawer, then logs; the other
                    // drawer handlers log before navigating.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalNotificationFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                    // Every analytics bundle in this class carries the same user keys read from
                    // PrefManager. Kotlin's toString() on a nullable value yields the text "null"
                    // instead of throwing, so missing values are still logged.
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "Notification")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                            "NotificationOpen",
                            bundle
                    )
                }
        (requireActivity() as MainActivity)
                .layoutOffer
                .setOnClickListener {
                    // The event name here is "Offers", while the coupons entry further down opens
                    // the same destination under the name "CouponsAndRewards"; analytics can tell
                    // the two entry points apart only by that name.
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "CouponsAndRewards")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics.logEvent("Offers", bundle)
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalCouponsAndRewardsFragments()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }
        (requireActivity() as MainActivity)
                .layoutSettings
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "EditProfile")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("EditProfile", bundle)
                    // Guests (id 0) get a toast instead of navigation. The drawer is closed after
                    // either branch, so a guest tap still dismisses the drawer.
                    if (prefManager.id != 0) {
                        navController!!.navigate(
                                HomeFragmentDirections
                                        .actionGlobalEditProfileFragment()
                        )
                    } else {
                        // A long toast is the only feedback a guest gets; nothing here routes to a
                        // login screen.
                        Toast.makeText(
                                requireContext(),
                                "Please Login..",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                    (requireActivity() as MainActivity).drawerLayout.close()
                }
        (requireActivity() as MainActivity)
                .layoutPayments
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "PaymentInfo")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("PaymentInfo", bundle)
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalPaymentInfoFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }
        (requireActivity() as MainActivity)
                .layoutYourOrder
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "OrderInfo")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("OrderInfo", bundle)
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalOrderFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }
        (requireActivity() as MainActivity)
                .layoutFoodCaterings
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "FoodCaterings")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("FoodCaterings", bundle)
                    // The catering destination takes a fixed string argument; the home catering
                    // card passes the same value, so both entry points open the same catering
                    // view.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalCateringsFragment(
                                            "319"
                                    )
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }
        (requireActivity() as MainActivity)
                .layoutFoodEvents
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "FoodEvents")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("FoodEvents", bundle)
                    // Same fixed argument as the home reservations card, so the drawer entry and
                    // the card open the same event view.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalEventFragment(
                                            "379"
                                    )
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .imageViewUserProfile
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "ViewUserProfile")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("ViewUserProfile", bundle)
                    // Same id != 0 gate as settings: guests see the toast, logged-in users go to
                    // the profile screen.
                    if (prefManager.id != 0) {
                        navController!!.navigate(
                                HomeFragmentDirections
                                        .actionGlobalProfileFragment()
                        )
                    } else {
                        Toast.makeText(
                                requireContext(),
                                "Please Login..",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .textViewEditProfile
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "EditProfile")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("EditProfile", bundle)

                    // This entry has no id check of its own, but onViewCreated leaves
                    // textViewEditProfile VISIBLE only when a first name is stored and GONE for
                    // guests.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalEditProfileFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .layoutOthersCoupons
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "CouponsAndRewards")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("CouponsAndRewards", bundle)
                    // Same destination as the offers entry, logged under a different event name.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionGlobalCouponsAndRewardsFragments()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .layoutOthersInviteFriends
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "InviteFriends")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("Invite", bundle)
                    // Logged as "Invite" even though PageOpen says "InviteFriends"; queries over
                    // the analytics data must use the event name as written here.
                    navController!!.navigate(
                            HomeFragmentDirections.
                                    actionGlobalInviteFriendsFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .textViewGallery
                .setOnClickListener {
                    // Gallery opens with no analytics event and no login check.
                    navController!!.navigate(
                            HomeFragmentDirections.actionNavigationHomeToGalleyFragment()
                    )
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        (requireActivity() as MainActivity)
                .layoutChangeAddress
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "ChangeAddress")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("ChangeAddress", bundle)
                    // Changing the address requires a stored user id; guests get the login toast.
                    if (prefManager.id != 0) {
                        navController!!.navigate(
                                HomeFragmentDirections
                                        .actionGlobalChangeAddressFragment()
                        )
                    } else {
                        Toast.makeText(
                                requireContext(),
                                "Please Login..",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                    (requireActivity() as MainActivity).drawerLayout.close()
                }

        // Top-pick "see all" button: it only navigates once a product response with a non-null
        // products list has arrived, so taps before that are silently ignored.
        requireView()
                .findViewById<AppCompatTextView>(R.id.textViewTopPickButton)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "TopPick")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("TopPick", bundle)
                    // The !! below cannot fail, because this check has just read listTopPicker as
                    // non-null, and it is only reassigned by the observer on the main thread.
                    if (listTopPicker?.products != null) {
                        navController?.navigate(
                                HomeFragmentDirections.actionNavigationHomeToTopPickFragment(
                                        listTopPicker!!
                                )
                        )
                    }
                }

        requireActivity()
                .findViewById<ConstraintLayout>(R.id.layoutCart)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "CartPage")
                    // The cart event carries an extra fromPageOpen key naming this screen as the
                    // source.
                    bundle.putString("fromPageOpen", "Home")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                            "OpenCartPage",
                            bundle
                    )

                    // Any exception from navigate is caught and dropped, for example the
                    // IllegalArgumentException the Navigation component throws when the current
                    // destination has no such action. In that case the tap simply does nothing.
                    try {
                        navController!!.navigate(
                                HomeFragmentDirections
                                        .actionNavigationHomeToCartFragment()
                        )
                    } catch (e: Exception) {}
                }

        requireView()
                .findViewById<ConstraintLayout>(R.id.layoutHomePageCatering)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "CateringPage")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("CateringPage", bundle)
                    // Home catering card: same fixed argument as the drawer's catering entry.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionNavigationHomeToCateringsFragment(
                                            "319"
                                    )
                    )
                }

        requireView()
                .findViewById<ConstraintLayout>(R.id.layoutHomePageReservations)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "HomeToEvent")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("HomeToEvent", bundle)
                    // Home reservations card opens the event screen with the same fixed argument
                    // as the drawer's events entry.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionNavigationHomeToEventFragment(
                                            "379"
                                    )
                    )
                }

        // The offers banner card is shown or hidden by the config callback and by
        // observeProductDetails; when visible, a tap opens a product list with a fixed id and
        // title.
        requireView()
                .findViewById<CardView>(R.id.cartViewOffersNew)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("PageOpen", "ViewOffers")
                    bundle.putString("UserId", prefManager.id.toString())
                    bundle.putString("UserName", prefManager.userName.toString())
                    bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                    (requireActivity() as MainActivity).firebaseAnalytics
                            .logEvent("ViewOffers", bundle)
                    // Both arguments are fixed strings, so the banner always opens the same
                    // product list, whatever offer image is loaded.
                    navController!!.navigate(
                            HomeFragmentDirections
                                    .actionNavigationHomeToProductFragment(
                                            "112",
                                            "Bucket Biryani"
                                    )
                    )
                }

        // Observers are registered before the two requests below. They are bound to
        // viewLifecycleOwner, so they are dropped when the view is destroyed and registered again
        // on the next view creation.
        observerError()
        observeProductDetails()
        getCartListObserve()
        // Its result reaches observeProductDetails, which fills the top-pick row and may start the
        // config request.
        homeViewModel.getProductDetailsList()
        // Its result reaches getCartListObserve, which updates the shared cart count.
        homeViewModel.getCartList()
    }

    /**
     * Callback handed to ApiHandler.getConfig; it runs whenever that call answers. It always
     * records the config in lastConfig first, so even a reply that arrives while the fragment is
     * hidden still shapes the banner on the next product emission. All UI work is skipped unless
     * isVisible.
     */
    private val configResponse: (Config?) -> Unit = { config ->
        lastConfig = config

        if (isVisible) {

            // A missing config hides the banner. This differs from the fallback in
            // observeProductDetails, which hides it only when a stored config explicitly says
            // false.
            if (config != null && config.homePageBannerShowOrNot) {

                requireView()
                        .findViewById<CardView>(R.id.cartViewOffersNew)
                        .visibility = View.VISIBLE
            } else {
                requireView()
                        .findViewById<CardView>(R.id.cartViewOffersNew)
                        .visibility = View.GONE
            }

            // Versions are compared part by part as numbers, so "1.8" and "1.10" both pass against
            // "1.7". The update dialog is only considered when a config came and both checks pass.
            if (config != null && config.versionCode > 8
                    && isVersionAbove(config.appVersion, "1.7")) {
                // Any of the three flags raises the dialog. When several are set, maintenance wins
                // for the message, then optional, then mandatory.
                if (config != null && config.mandatoryUpdate ||
                        config != null && config.optionalUpdate ||
                        config != null && config.serverUnderMaintenance
                ) {

                    // Declared before the buttons because the negative-button listener closes over
                    // this var. It is assigned at dialog creation further down and read only when
                    // that button is clicked, by which time it holds the created dialog.
                    var dialog: AlertDialog? = null
                    val dialogBuilder = AlertDialog.Builder(requireContext())
                    // Inflated with a null parent because the dialog supplies its own window; the
                    // view is then given to the builder with setView.
                    val view: View = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_app_update, null)

                    val textViewMessage = view
                            .findViewById<AppCompatTextView>(R.id.textMessage)
                    // Example: optionalUpdate true, the other two false, shows
                    // optionalUpdateMessage. Any config with serverUnderMaintenance true shows
                    // maintenanceMessage, whatever the update flags say.
                    textViewMessage.text = if (config.serverUnderMaintenance) {
                        config.maintenanceMessage
                    } else if (config.optionalUpdate) {
                        config.optionalUpdateMessage
                    } else {
                        config.mandatoryUpdateMessage
                    }

                    // Under maintenance there is no update action, so the positive button is
                    // removed and only the negative (exit) button remains.
                    if (!config.serverUnderMaintenance) {
                        val buttonPositive = view
                                .findViewById<AppCompatButton>(R.id.buttonPositive)
                        buttonPositive.text = getString(R.string.update_now)
                    } else {
                        val buttonPositive = view
                                .findViewById<AppCompatButton>(R.id.buttonPositive)
                        buttonPositive.visibility = View.GONE
                    }

                    val buttonNegative = view
                            .findViewById<AppCompatButton>(R.id.buttonNegative)
                    // The negative label is "exit" for mandatory updates and maintenance and "not
                    // now" otherwise. Example: optionalUpdate only gives "Update now" and "Not
                    // now".
                    buttonNegative.text = if (config.mandatoryUpdate) {
                        getString(R.string.exit)
                    } else {
                        if (config.serverUnderMaintenance) {
                            getString(R.string.exit)
                        } else {
                            getString(R.string.not_now)
                        }
                    }

                    // The positive button opens the store listing for this app's package but does
                    // not close the dialog, so it is still showing when the user comes back.
                    view.findViewById<AppCompatButton>(R.id.buttonPositive)
                            .setOnClickListener {
                                val bundle = Bundle()
                                bundle.putString("PageOpen", "AppUpdate")
                                bundle.putString("UserId", prefManager.id.toString())
                                bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                                (requireActivity() as MainActivity).firebaseAnalytics
                                        .logEvent("AppUpdate", bundle)

                                // Uses the activity's package name, so the link follows whatever
                                // application id the build has. context is null-checked because
                                // the click may arrive after detach.
                                context?.startActivity(
                                        Intent(
                                                Intent.ACTION_VIEW, Uri.parse(
                                                "https://play.google.com/store/apps/details?id=${requireActivity().packageName}"
                                        )
                                        )
                                )
                            }
                    // The negative button logs "AppNotUpdate" with no PageOpen key, unlike the
                    // other bundles.
                    view.findViewById<AppCompatButton>(R.id.buttonNegative)
                            .setOnClickListener {
                                val bundle = Bundle()
                                bundle.putString("UserId", prefManager.id.toString())
                                bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                                (requireActivity() as MainActivity).firebaseAnalytics
                                        .logEvent("AppNotUpdate", bundle)

                                // The activity is finished unless optionalUpdate is set. So for
                                // maintenance or mandatory-only configs this button ends the
                                // activity, while for optional updates it only hides the dialog.
                                if (!config.optionalUpdate) {
                                    requireActivity().finish()
                                }
                                // hide() makes the dialog window invisible without dismissing it;
                                // the dialog object stays referenced by this closure.
                                dialog?.hide()
                            }

                    // Not cancelable, so back presses and outside taps do nothing; the dialog
                    // closes only through the negative button or by leaving the activity.
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setView(view)
                    // The dialog is created after both listeners are attached, which fills the var
                    // they captured.
                    dialog = dialogBuilder.create()
                    // A transparent window background lets the inflated layout's own shape and
                    // margins show instead of the default dialog frame.
                    dialog?.window?.setBackgroundDrawable(
                            ColorDrawable(Color.TRANSPARENT)
                    )
                    // This runs on each config callback that passes the checks, so a repeated
                    // config request could stack another dialog.
                    dialog?.show()
                }
            }
        }
    }

    /** Whether the dotted version is above the other, part by part as numbers; a missing part is 0. */
    private fun isVersionAbove(version: String?, other: String): Boolean {
        // Example: "1.10" gives [1, 10]. A null version becomes "", which splits to [""] and maps
        // to [0]. Non-numeric parts such as "x" also become 0.
        val parts = version.orEmpty().split(".").map { it.toIntOrNull() ?: 0 }
        val otherParts = other.split(".").map { it.toIntOrNull() ?: 0 }
        // Walks up to the longer list's length so that a trailing part counts. Example: "1.7.1"
        // against "1.7" compares 1, then 7, then 1 against 0, and returns true.
        for (i in 0 until maxOf(parts.size, otherParts.size)) {
            val difference = parts.getOrElse(i) { 0 } - otherParts.getOrElse(i) { 0 }
            // The first unequal part decides. Example: "1.10" against "1.7" ties on 1, then 10 - 7
            // = 3 > 0, so it returns true; "1.6.9" gives 6 - 7 = -1 and returns false.
            if (difference != 0) return difference > 0
        }
        // All parts equal means "not above": "1.7" against "1.7", or "1.7.0" against "1.7",
        // returns false.
        return false
    }

    /**
     * Builds the fixed category list on first use and, on every call, binds a fresh horizontal
     * adapter over it whose clicks open the product list for the tapped category.
     */
    private fun getCategory() {
        // Guards against adding the categories twice when the view is recreated on the same
        // fragment instance, since the list is a field.
        if (homePageCategoryItem.size == 0) {
            // 0..35 is inclusive, so 36 passes. Indexes 5, 8 and 35 have no branch, leaving 33
            // entries, and the entries appear in loop order of i, not in the order the branches
            // are written.
            for (i in 0..35) {
                // Each HomePageCategory takes a display name, a drawable and a category id string;
                // the adapter hands the id and name back on click.
                if (i == 0) {
                    homePageCategory = HomePageCategory(
                            "Biryani item",
                            R.drawable.ic_biryaniitems, "97"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 1) {
                    homePageCategory = HomePageCategory(
                            "Mutton item",
                            R.drawable.ic_mutton, "65"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 2) {
                    homePageCategory = HomePageCategory(
                            "Roti item",
                            R.drawable.ic_rotiitems, "80"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 3) {
                    homePageCategory = HomePageCategory(
                            "Starters",
                            R.drawable.ic_starters, "100"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 4) {
                    homePageCategory = HomePageCategory(
                            "Dessert",
                            R.drawable.ic_dessert, "114"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                // There is no branch for i == 5, so Beverages directly follows Dessert in the
                // list.
                if (i == 6) {
                    homePageCategory = HomePageCategory(
                            "Beverages",
                            R.drawable.ic_beverages, "115"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 7) {
                    homePageCategory = HomePageCategory(
                            "Mutton colorless Gravy",
                            R.drawable.ic_mutton, "66"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                // Although written here, this branch fires at i == 33, so "Mutton Dry" lands after
                // "Paneer Gravy Items" (i == 32) and before "Soup" (i == 34), near the end of the
                // row.
                if (i == 33) {
                    homePageCategory = HomePageCategory(
                            "Mutton Dry",
                            R.drawable.ic_mutton, "67"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                // There is no branch for i == 8, so the entry for i == 7 is followed directly by
                // this one.
                if (i == 9) {
                    homePageCategory = HomePageCategory(
                            "Fish Items",
                            R.drawable.ic_fishitems, "101"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 10) {
                    homePageCategory = HomePageCategory(
                            "Egg Items",
                            R.drawable.ic_eggitems, "70"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                // This drawable is shared with "Chinese Veg dry" at i == 28, so those two tiles
                // show the same icon.
                if (i == 11) {
                    homePageCategory = HomePageCategory(
                            "Chinese veg fried rice",
                            R.drawable.ic_chinesevegdry, "103"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 12) {
                    homePageCategory = HomePageCategory(
                            "Egg fried rice",
                            R.drawable.ic_eggfriedrice, "72"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 13) {
                    homePageCategory = HomePageCategory(
                            "Egg Noodles",
                            R.drawable.ic_eggnoodles, "73"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 14) {
                    homePageCategory = HomePageCategory(
                            "Veg Noodles",
                            R.drawable.ic_vegnoodles, "74"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 15) {
                    homePageCategory = HomePageCategory(
                            "Non-veg Noodles",
                            R.drawable.ic_non_vegnoodles, "116"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 16) {
                    homePageCategory = HomePageCategory(
                            "Non-veg Fried rice",
                            R.drawable.ic_non_vegfriedrice, "76"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 17) {
                    homePageCategory = HomePageCategory(
                            "Dal Items",
                            R.drawable.ic_dalitems, "104"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 18) {
                    homePageCategory = HomePageCategory(
                            "Non-veg Tandoori Items",
                            R.drawable.ic_non_vegtandooritems, "105"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 19) {
                    homePageCategory = HomePageCategory(
                            "Dum cook kabab",
                            R.drawable.ic_dumcookkabab, "79"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 20) {
                    homePageCategory = HomePageCategory(
                            "Sigdi Chicken items",
                            R.drawable.ic_sigdichickenitems, "81"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 21) {
                    homePageCategory = HomePageCategory(
                            "Oil fry Kabab",
                            R.drawable.ic_oilfrykabab, "107"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 22) {
                    homePageCategory = HomePageCategory(
                            "Non-veg Gravy Items",
                            R.drawable.ic_non_veggravyitems, "108"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 23) {
                    homePageCategory = HomePageCategory(
                            "Veg Gravy Items",
                            R.drawable.ic_veggravyitems, "84"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 24) {
                    homePageCategory = HomePageCategory(
                            "Paneer Special Gravy",
                            R.drawable.ic_paneergravyitems, "85"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 25) {
                    homePageCategory = HomePageCategory(
                            "Mashroom gravy Items",
                            R.drawable.ic_mashroomgravyitems, "86"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 26) {
                    homePageCategory = HomePageCategory(
                            "Prawn items",
                            R.drawable.ic_prawnitems, "87"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 27) {
                    homePageCategory = HomePageCategory(
                            "Chinese Non-veg dry",
                            R.drawable.ic_chinesenon_vegdry, "109"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 28) {
                    homePageCategory = HomePageCategory(
                            "Chinese Veg dry",
                            R.drawable.ic_chinesevegdry, "110"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 29) {
                    homePageCategory = HomePageCategory(
                            "Colorless Non-veg special Gravy",
                            R.drawable.ic_colorless_non_veg, "117"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                // Reuses the tandoori drawable from i == 18, so these two entries share an icon
                // but pass different ids.
                if (i == 30) {
                    homePageCategory = HomePageCategory(
                            "Non- Veg Tandoor Boneless",
                            R.drawable.ic_non_vegtandooritems, "91"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 31) {
                    homePageCategory = HomePageCategory(
                            "Foodhub special",
                            R.drawable.ic_food_hub_special, "111"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 32) {
                    homePageCategory = HomePageCategory(
                            "Paneer Gravy Items",
                            R.drawable.ic_paneergravyitems, "95"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }

                if (i == 34) {
                    homePageCategory = HomePageCategory(
                            "Soup",
                            R.drawable.ic_soup_new, "113"
                    )
                    homePageCategoryItem.add(homePageCategory!!)
                }
            }
        }

        // The layout manager is replaced on every call, which a recreated view needs because its
        // RecyclerView starts without one.
        requireView()
                .findViewById<RecyclerView>(R.id.recyclerViewHomeCategory)
                .layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        )
        // A new adapter is created over the same list instance each time, so the scroll position
        // of the category row is not carried across view recreation.
        requireView()
                .findViewById<RecyclerView>(R.id.recyclerViewHomeCategory)
                .adapter = HomePageCategoryAdapter(homePageCategoryItem)
                .also {
                    // The adapter reports a nullable id and name. Both are forced with !! before
                    // navigating, so a null from the adapter would throw inside the click.
                    it.setClickLisner { id, name ->
                        val bundle = Bundle()
                        bundle.putString("PageOpen", "HomeToProduct")
                        bundle.putString("fromPage", "Home")
                        bundle.putString("ProductName", name)
                        bundle.putString("ProductId", id)
                        bundle.putString("UserId", prefManager.id.toString())
                        bundle.putString("UserName", prefManager.userName.toString())
                        bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                        (requireActivity() as MainActivity).firebaseAnalytics
                                .logEvent("OpenProduct", bundle)
                        // Closes the drawer afterwards, as the drawer entries do, even though this
                        // click comes from the home content.
                        navController!!.navigate(
                                HomeFragmentDirections
                                        .actionNavigationHomeToProductFragment(
                                                id!!,
                                                name!!
                                        )
                        )
                        (requireActivity() as MainActivity).drawerLayout.close()
                    }
                }
    }

    /**
     * Shows the current top-level cartCount at once, then keeps it in step with the ViewModel's
     * cart responses while the view exists.
     */
    private fun getCartListObserve() {

        (requireActivity() as MainActivity)
                .textViewCartCount.text = cartCount.toString()

        // Each response replaces the shared cartCount with the number of carts in it, or with null
        // when the response or its list is null, and rewrites the activity's badge.
        homeViewModel.cartList.observe(viewLifecycleOwner, { response ->
            cartCount = response?.shoppingCarts?.size
            (requireActivity() as MainActivity)
                    .textViewCartCount.text = cartCount.toString()
            // Cleared after every cart response; the flag is top-level, so other code reading it
            // sees that the cart has been fetched.
            cartCountCallOrNot = false
        })
    }

    /**
     * The observer is bound to viewLifecycleOwner and does nothing with the message.
     */
    private fun observerError() {
        // Error messages are observed but not shown on this screen
        homeViewModel.errorMsg.observe(viewLifecycleOwner, { })
    }

    /**
     * On each product-details emission: stores it for the top-pick button, either starts the one
     * config request or reapplies the stored banner choice, and rebuilds the top-pick row from at
     * most the first ten products.
     */
    private fun observeProductDetails() {
        homeViewModel.productDetailsDto.observe(viewLifecycleOwner, { response ->
            listTopPicker = response

            // The config request is made only on the first product emission while the flag still
            // reads "load". Clearing it to "" means later emissions, such as returning to this
            // screen with the same ViewModel, skip the fetch and set the banner card from the
            // last config.
            if (homeViewModel.loadOffersImage.value.equals("load")) {
                // configResponse runs later, when ApiHandler answers, and acts only if the
                // fragment is visible at that time.
                apiHandler?.getConfig(configResponse)
                homeViewModel.loadOffersImage.value = ""
            } else {
                // Without a fresh config the banner card follows the last config that came: it is
                // hidden when that config's homePageBannerShowOrNot is false, and shown otherwise.
                requireView()
                        .findViewById<CardView>(R.id.cartViewOffersNew)
                        .visibility = if (lastConfig?.homePageBannerShowOrNot == false) View.GONE else View.VISIBLE
            }

            // The layout manager is built from the RecyclerView's own context, so the row keeps
            // working even if the fragment's context is read late.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewTopPick).let {
                it.layoutManager = LinearLayoutManager(
                        it.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                // Shows at most ten products: with 25 products, subList(0, 10) yields the first
                // ten; with 4, subList(0, 4) yields all four. A null response or products list
                // passes null to the adapter.
                it.adapter = HomeTopPickAdapter(
                        response?.products?.subList(
                                0,
                                if (response.products.size < 10) {
                                    response.products.size
                                } else {
                                    10
                                }
                        )
                ).also {
                    // The adapter reports a nullable product; only a non-null one opens the
                    // details screen, and navController?. skips navigation if no controller is
                    // set.
                    it.setClickLisner {
                        it?.let {
                            navController?.navigate(
                                    HomeFragmentDirections
                                            .actionNavigationHomeToProductDetails(
                                                    it
                                            )
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs when the fragment itself is destroyed, not just its view, so the home call keeps
     * running across view recreation while the fragment stays on the back stack.
     */
    override fun onDestroy() {
        // Cancels through the fragment's current apiHandler, the one made at the last
        // onCreateView, before the superclass tears down.
        apiHandler?.cancelHomeCall()
        super.onDestroy()
    }
}
