/*
 * Shows a user's food orders in two tabs, upcoming and history, each with its own RecyclerView
 * adapter and one shared no-orders text. onCreateView builds the preferences, API handler and
 * progress dialog and passes the last two to the factory that creates OrderPageViewModel.
 * onViewCreated wires the tab toggles and row clicks, registers observers and asks the view model
 * for the orders of the stored user id. Each list answer replaces upcomingElement and
 * historyElement, which the tab handlers read to choose between a list and the no-orders text. Row
 * clicks open the order summary, start a reorder that leads to the cart on success, or dial the
 * restaurant once the call permission is held.
 */
package com.meldalia.cashit.ui.order

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.blisbelly.restaurant.BaseFragment
import com.meldalia.foodhub.R
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.getCallRestaurantPhoneNo
import com.meldalia.foodhub.model.login.SignUpDto
import com.meldalia.foodhub.model.order.PlaceOrders
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.ui.order.OrderHistoreAdapter
import com.meldalia.foodhub.ui.order.OrderUpcomingAdapter
import com.meldalia.foodhub.utils.CustomProgressDialog
import com.meldalia.foodhub.utils.PrefManager
import com.meldalia.foodhub.viewmodefac.MainViewModelFactory
import com.meldalia.foodhub.viewmodel.OrderPageViewModel
import org.json.JSONObject

class OrderFragment : BaseFragment() {
    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws instead of
     * returning null.
     */
    lateinit var orderPageViewModel: OrderPageViewModel
    private lateinit var orderUpcomingAdapter: OrderUpcomingAdapter
    /**
     * Holds the latest upcoming list, newest first; the tab click handlers check only its size to
     * pick between the list and the empty text.
     */
    private var upcomingElement: MutableList<PlaceOrders> = mutableListOf()
    private var historyElement: MutableList<PlaceOrders> = mutableListOf()
    private lateinit var orderHistoreAdapter: OrderHistoreAdapter
    var navController: NavController? = null
    private lateinit var prefManager: PrefManager
    private var apiHandler: ApiHandler? = null
    /**
     * Only "History" is ever tested, so the empty start value and "Upcoming" both behave as the
     * Upcoming tab in the restore block and the list observer.
     */
    var selectedTab: String = ""
    private lateinit var customProgressDialog: CustomProgressDialog
    override fun onNetworkChange(isNetworkAvailable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        prefManager = PrefManager(requireContext())
        apiHandler = ApiHandler(requireContext())
        customProgressDialog = CustomProgressDialog(requireContext())
        val mainViewModelFactory = MainViewModelFactory(
            apiHandler, customProgressDialog = customProgressDialog
        )
        // ViewModelProvider uses the factory only when no OrderPageViewModel exists yet for this
        // fragment, so a rebuilt view keeps the view model built with the handler and dialog from
        // the first call.
        orderPageViewModel = ViewModelProvider(
            this,
            mainViewModelFactory
        )[OrderPageViewModel::class.java]


        return inflater.inflate(R.layout.fragment_your_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(requireActivity(), "Food Orders", false)
        navController = Navigation.findNavController(view)

        val checkedTextViewUpcoming: AppCompatCheckedTextView =
            requireView().findViewById(R.id.checkedTextViewUpcoming)
        val checkedTextViewHistory: AppCompatCheckedTextView =
            requireView().findViewById(R.id.checkedTextViewHistory)
        val recyclerViewOrderUpcoming: RecyclerView =
            requireView().findViewById(R.id.recyclerViewOrderUpcoming)
        val recyclerViewOrderHistory: RecyclerView =
            requireView().findViewById(R.id.recyclerViewOrderHistory)

        val textViewNoOrderAvailable: AppCompatTextView =
            requireView().findViewById(R.id.textViewNoOrderAvailable)
        // Selecting Upcoming hides the history list outright, then shows the upcoming list or the
        // no-orders text depending on whether upcomingElement is empty at the moment of the click.
        checkedTextViewUpcoming.setOnClickListener {
            checkedTextViewUpcoming.isChecked = true
            checkedTextViewHistory.isChecked = false
            recyclerViewOrderHistory.visibility = View.GONE
            selectedTab = "Upcoming"
            if (upcomingElement.size == 0) {
                recyclerViewOrderUpcoming.visibility = View.GONE
                textViewNoOrderAvailable.visibility = View.VISIBLE
            } else {
                recyclerViewOrderUpcoming.visibility = View.VISIBLE
                textViewNoOrderAvailable.visibility = View.GONE
            }
        }

        // Mirrors the Upcoming handler but reads historyElement and hides the upcoming list.
        checkedTextViewHistory.setOnClickListener {
            checkedTextViewUpcoming.isChecked = false
            checkedTextViewHistory.isChecked = true
            recyclerViewOrderUpcoming.visibility = View.GONE
            selectedTab = "History"
            if (historyElement.size == 0) {
                recyclerViewOrderHistory.visibility = View.GONE
                textViewNoOrderAvailable.visibility = View.VISIBLE
            } else {
                recyclerViewOrderHistory.visibility = View.VISIBLE
                textViewNoOrderAvailable.visibility = View.GONE

            }
        }
        // selectedTab is a field, so the History tab chosen before navigating away is restored when
        // the view is rebuilt.
        if (selectedTab.equals("History")) {
            // The restore does not touch textViewNoOrderAvailable and shows the history list
            // before any orders arrive; while History stays chosen, the observer leaves these
            // views as they are.
            checkedTextViewUpcoming.isChecked = false
            checkedTextViewHistory.isChecked = true
            recyclerViewOrderUpcoming.visibility = View.GONE
            recyclerViewOrderHistory.visibility = View.VISIBLE
            selectedTab = "History"

        }

        orderUpcomingAdapter = OrderUpcomingAdapter(layoutInflater, requireContext())
        // The boolean picks the action: true dials the restaurant, false opens the summary screen
        // with the tapped order as its argument.
        orderUpcomingAdapter.setClickListener { order, isCall ->
            if (isCall) {
                mackCall()
            } else {
                navController?.navigate(
                    OrderFragmentDirections.actionOrderFragmentToOrderSummiryFragment(
                        order
                    )
                )
            }
        }

        recyclerViewOrderUpcoming.adapter = orderUpcomingAdapter

        orderHistoreAdapter = OrderHistoreAdapter(layoutInflater)
        // Here true starts a reorder by the order's id, false opens the same summary screen as the
        // upcoming list.
        orderHistoreAdapter.setClickListener { ordersData, isReorder ->
            if (isReorder) {
                AddToCartReorder(ordersData.id)
            } else {
                navController?.navigate(
                    OrderFragmentDirections.actionOrderFragmentToOrderSummiryFragment(
                        ordersData
                    )
                )
            }
        }
        recyclerViewOrderHistory.adapter = orderHistoreAdapter
        // Fields outlive the view, so they are cleared here; the tabs show no orders until the
        // list is delivered to this view.
        upcomingElement = mutableListOf()
        historyElement = mutableListOf()
        // The list observer is registered before the request is sent. Both observers use
        // viewLifecycleOwner, so each rebuilt view gets its own and the old ones stop with the old
        // view.
        getOrderList()
        orderPageViewModel.getOrderList(prefManager.id.toString())
        errorObserve()
    }

    private fun errorObserve() {
        orderPageViewModel.errorMsg.observe(viewLifecycleOwner) {
            // errorMsg must be a JSON object whose "responsemsg" field is itself a JSON string
            // holding "ResponseResult"; only that inner value is shown in the toast.
            val jsonObject = JSONObject(it)
            val responseMsg = JSONObject(jsonObject.getString("responsemsg"))
            Toast.makeText(requireContext(), responseMsg.getString("ResponseResult"), Toast.LENGTH_LONG).show()
        }
    }

    fun getOrderList() {
        orderPageViewModel.orderList.observe(viewLifecycleOwner) {
            val recyclerViewOrderUpcoming: RecyclerView =
                requireView().findViewById(R.id.recyclerViewOrderUpcoming)

            val textViewNoOrderAvailable: AppCompatTextView =
                requireView().findViewById(R.id.textViewNoOrderAvailable)


            // Each delivered answer replaces both lists, so an empty list from the server empties
            // what an earlier answer showed.
            val upcomingOrderList = it?.upcomingOrderList as MutableList<PlaceOrders>
            // asReversed gives a reversed view of the server list rather than a copy, so an answer
            // of A, B, C is listed as C, B, A.
            upcomingElement = upcomingOrderList.asReversed()
            val historyOrderList = it.historyOrderList as MutableList<PlaceOrders>
            historyElement = historyOrderList.asReversed()
            // The upcoming list and the no-orders text are shown only while the Upcoming tab is chosen.
            if (upcomingElement.size == 0) {
                if (!selectedTab.equals("History")) {
                    recyclerViewOrderUpcoming.visibility = View.GONE
                    textViewNoOrderAvailable.visibility = View.VISIBLE
                }
                // The progress dialog is hidden here only when the upcoming list is empty; a
                // non-empty answer does not touch it in this observer.
                if (customProgressDialog.isShowing()) customProgressDialog.hideProgressBar()

            } else if (!selectedTab.equals("History")) {
                recyclerViewOrderUpcoming.visibility = View.VISIBLE
                textViewNoOrderAvailable.visibility = View.GONE
            }
            // Both adapters get the new lists on every answer, whichever tab is showing, so
            // switching tabs needs no new request.
            orderUpcomingAdapter.submitList(upcomingElement)

            orderHistoreAdapter.submitList(historyElement)
        }
    }

    fun AddToCartReorder(orderId: Int) {
        // The fragment's own handler sends it, so leaving the screen's view cancels it.
        // The error callback is empty, so a failed reorder shows nothing to the user.
        apiHandler?.reOrder(orderId.toString(), { errorCallBack: String ->

        }, { signupDto: SignUpDto? ->
            val message: String? = signupDto?.responsemsg?.responseResult
            // Only a reply whose message equals "success" exactly, case included, toasts the
            // server text and moves to the cart; a null reply or any other message only toasts
            // that text.
            if (signupDto?.message.equals("success")) {
                Toast.makeText(
                    requireContext(),
                    message, Toast.LENGTH_LONG
                ).show()
                navController?.navigate(OrderFragmentDirections.actionOrderFragmentToCartFragment())
            } else {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG)
                    .show()
            }
        })
    }

    private fun mackCall() {
        // Without CALL_PHONE the permission is requested with code 102 and nothing is dialled yet.
        // With it, ACTION_DIAL opens the dialer prefilled with the restaurant number, which the
        // user still has to confirm.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.CALL_PHONE),
                102
            )
        } else {
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:" + getCallRestaurantPhoneNo())
            startActivity(dialIntent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only request code 102, the one mackCall uses, is handled. A grant runs mackCall again,
        // which now passes its permission check and dials. A denial, or an empty result from a
        // cancelled request, shows a toast.
        if (requestCode == 102) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mackCall()
            } else {
                Toast.makeText(requireContext(), "Can't make a call", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun onDestroyView() {
        // The reorder's answer navigates from this screen, so it is cancelled with the view;
        // deletCartItem, which cancelWishListCall cancels, holds the reorder.
        apiHandler?.cancelWishListCall()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The pending order requests are cancelled before the fragment is torn down.
        apiHandler?.cancelOrderCall()
        super.onDestroy()
    }

}
