/*
 * Shows the category list with a search box and opens the product screen for a tapped category.
 * onViewCreated sets up the activity's toolbar, finds navController and wires the cart button.
 * onActivityCreated then creates the adapter, requests the categories through ApiHandler and
 * attaches the search listener. The fetch callback stores the full result in categoryList, and
 * categoryFilter submits either all of it or a filtered part. onDestroy cancels the request.
 */
package com.meldalia.foodhub.ui.categories

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.model.categories.CategoriesList
import com.meldalia.foodhub.utils.PrefManager

class CategoriesFragment : Fragment() {

    private lateinit var categoriesAdapter: CategoriesAdapter
    /**
     * Assigned in onViewCreated; the cart and category click handlers both rely on it being set by
     * then.
     */
    var navController: NavController? = null
    private var apiHandler: ApiHandler? = null
    private lateinit var prefManager: PrefManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before any click or text change, because those handlers read the user's id, name
        // and phone from it.
        prefManager = PrefManager(requireContext())
        requireActivity().let { a ->
            (a as MainActivity).supportActionBar?.apply {
                setHomeAsUpIndicator(R.drawable.ic_menu)
            }
        }
        (requireActivity() as MainActivity).textViewActionBarName.text = "Categories"

        navController = Navigation.findNavController(view)
        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayoutMain).visibility =
            View.VISIBLE
        (requireActivity() as MainActivity).toolbar.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )

        // The cart button belongs to the activity's layout, so its listener is set again each time
        // this fragment's view is created.
        requireActivity().findViewById<ConstraintLayout>(R.id.layoutCart)
            .setOnClickListener {
                navController!!.navigate(CategoriesFragmentDirections.actionNavigationCategoriesToCartFragment())
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so prefManager and navController are already
        // set when these handlers run.
        categoriesAdapter = CategoriesAdapter().apply {
            setClickListener { productId: String, productName: String ->
                val bundle = Bundle()

                // Every analytics bundle holds the page name plus the user's id, name and phone,
                // each converted with toString().
                bundle.putString("PageOpen", "CategoriesDetails")

                with(bundle) {
                    putString("UserId", prefManager.id.toString())
                    putString("UserName", prefManager.userName.toString())
                    putString(
                        "UserPhoneNo",
                        prefManager.mobile.toString()
                    )
                }
                requireActivity().let {
                    (it as MainActivity).firebaseAnalytics.logEvent("ProductDetails", bundle)
                }

                // The category's id and name become the product screen's "id" and "productName"
                // arguments.
                navController?.navigate(
                    CategoriesFragmentDirections.actionNavigationDashboardToProductFragment(
                        productId, productName
                    )
                )
            }
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerViewCategories).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = categoriesAdapter
        }

        apiHandler = ApiHandler(requireContext())
        // Only the id, name and image fields are requested; the first callback is empty and the
        // second one receives the response.
        apiHandler?.categoriesList("id,name,image",
            {
            }, {

                // A null response or a null category list leaves both the stored list and the
                // adapter unchanged.
                it?.category?.let { catList ->
                    categoryList = catList
                    categoriesAdapter.submitList(categoryList)
                }
            })

        view!!.findViewById<AppCompatEditText>(R.id.editSearch).apply {

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    
                }

                // Each edit first logs a searchCategories event and then filters the list.
                override fun afterTextChanged(p0: Editable?) {
                    val bundle = Bundle()

                    bundle.putString("PageOpen", "Categories")

                    with(bundle) {
                        putString("UserId", prefManager.id.toString())
                        putString("UserName", prefManager.userName.toString())
                        putString(
                            "UserPhoneNo",
                            prefManager.mobile.toString()
                        )
                    }
                    (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                        "searchCategories",
                        bundle
                    )
                    // A null Editable is treated as an empty query, which restores the full list.
                    categoryFilter(p0?.toString() ?: "")
                }
            })
        }
    }

    /**
     * Holds the full, unfiltered result of the last fetch; it stays empty until the response
     * arrives, so a search before then shows no rows.
     */
    private var categoryList: List<CategoriesList> = ArrayList()
    /**
     * For stored names Pizza, Pasta and Salad, the query "PA" keeps only Pasta because the match
     * ignores case, and an empty query submits all three again. Filtering always starts from
     * categoryList, never from the list shown on screen.
     */
    private fun categoryFilter(s: String) {
        when (s.isEmpty()) {
            true -> categoriesAdapter.run {
                submitList(
                    categoryList
                )
            }
            false -> {
                categoriesAdapter.submitList(categoryList.filter {
                    it.name.contains(
                        s,
                        ignoreCase = true
                    )
                })
            }
        }
    }

    override fun onDestroy() {
        // Cancels the categories request started in onActivityCreated before the fragment is
        // destroyed.
        apiHandler?.cancelCategoriesCall()
        super.onDestroy()
    }
}
