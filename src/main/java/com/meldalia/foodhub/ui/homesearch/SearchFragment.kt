/*
 * Runs a search screen with a text box. Text of three or more characters is sent to the API and
 * the matches fill a two-column results grid; shorter text shows the recent, recommended and
 * trending sections instead. Recent picks are saved to and observed from AppDatabase, with at most
 * ten shown, and the recommended row is filled once from the bestsellers call. Setup is split
 * across lifecycle calls: onCreateView keeps root, onViewCreated builds the recent and result
 * lists and the query listener, and onActivityCreated creates the ApiHandler, so searches only
 * reach the API once that has run. Every item click goes through navigatePage, which hides the
 * keyboard and picks a destination by id.
 */
package com.meldalia.foodhub.ui.homesearch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.activity.MainActivity
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.db.AppDatabase
import com.meldalia.foodhub.db.DbHelper
import com.meldalia.foodhub.model.bestsellers.Bestsellers
import com.meldalia.foodhub.model.recent.Recent
import com.meldalia.foodhub.setToolbarTitle
import com.meldalia.foodhub.utils.PrefManager

class SearchFragment : Fragment() {
    /**
     * Nullable, so each navigate call is written as navController?.navigate and is skipped while
     * this is null.
     */
    var navController: NavController? = null
    lateinit var searchResultAdapter: SearchResultAdapter
    private lateinit var appDatabase: AppDatabase
    private lateinit var recentAdapter: RecentAdapter
    /**
     * Set in onCreateView; onPause, onDestroy and navigatePage use its window token to hide the
     * keyboard, so they must not run before it is assigned.
     */
    private lateinit var root: View
    private lateinit var searchRecommendedAdapter: SearchRecommendedAdapter
    /**
     * Holds the latest bestsellers response; only its products are passed to the recommended row.
     */
    private var listBestsellers: Bestsellers? = null
    /**
     * Stays null until onActivityCreated, so any search typed before then makes no request.
     */
    private var apiHandler: ApiHandler? = null
    lateinit var prefManager: PrefManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.fragment_search, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefManager = PrefManager(requireContext())
        setToolbarTitle(requireActivity(), "Search", true)

        // Needs the view to sit inside a navigation host, otherwise this lookup throws.
        navController = Navigation.findNavController(view)

        appDatabase = DbHelper.provideDbbHelper(requireContext())

        // Tapping a recent entry opens it without saving it again; only picks from search results
        // are saved.
        recentAdapter = RecentAdapter {
            navigatePage(it.id)
        }
        // Recent entries scroll sideways in one row.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewRecent).apply {
            adapter = recentAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        // Starts observing the stored recent list so that section is filled or hidden before any
        // typing.
        resentSearchResult()


        searchResultAdapter = SearchResultAdapter()
        searchResultAdapter.setClickListener { productName, id ->
            appDatabase.saveRecent(Recent(id, productName))
            navigatePage(id)
        }
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewSearchResult)
            .apply {
                // Results are laid out two per row, scrolling down.
                layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                adapter = searchResultAdapter
            }

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query counts as length 0. For example, "pi" (2) keeps the browse
                    // sections, while "piz" (3) hides them and starts a request.
                    if ((newText?.length ?: 0) > 2) {
                        requireView().findViewById<Group>(R.id.groupRecentSearch)
                            .visibility = View.GONE
                        requireView().findViewById<Group>(R.id.groupRecommendedSearch)
                            .visibility = View.GONE
                        requireView().findViewById<Group>(R.id.groupTrendingSearch)
                            .visibility = View.GONE

                        // newText cannot be null here because its length passed the check above.
                        // The first callback does nothing; only the second one updates the screen.
                        apiHandler?.getSearchList(newText!!, {

                        }, {
                            // An answer for text that is no longer in the box, or that comes after
                            // the view is gone, is dropped.
                            val searchView = this@SearchFragment.view?.findViewById<SearchView>(R.id.searchView)
                            if (searchView?.query?.toString() != newText) return@getSearchList
                            // A search event goes to analytics on every current response, so
                            // typing one character at a time logs each query from the third
                            // character on.
                            val bundle = Bundle()
                            bundle.putString("SearchText", newText)
                            bundle.putString("UserId", prefManager.id.toString())
                            bundle.putString("UserName", prefManager.userName.toString())
                            bundle.putString("UserPhoneNo", prefManager.mobile.toString())
                            (requireActivity() as MainActivity).firebaseAnalytics.logEvent(
                                "SearchItem",
                                bundle
                            )
                            // The results grid becomes visible only in this callback, and the
                            // short-text branch below hides it again.
                            requireView().findViewById<Group>(R.id.groupRecentSearch).visibility =
                                View.GONE
                            requireView().findViewById<Group>(R.id.groupTrendingSearch).visibility =
                                View.GONE
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(
                                R.id.recyclerViewSearchResult
                            ).visibility = View.VISIBLE
                            requireView().findViewById<Group>(R.id.groupRecommendedSearch).visibility =
                                View.GONE
                            searchResultAdapter.submitList(it?.products)
                        })
                    } else {
                        // Going back to two characters or fewer reloads the recent list, hides the
                        // results and shows the recommended and trending sections again.
                        resentSearchResult()
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(
                            R.id.recyclerViewSearchResult
                        ).visibility = View.GONE
                        requireView().findViewById<Group>(R.id.groupRecommendedSearch)
                            .visibility = View.VISIBLE
                        requireView().findViewById<Group>(R.id.groupTrendingSearch).visibility =
                            View.VISIBLE
                    }
                    // Returning false lets SearchView go on with its own default handling of the
                    // change.
                    return false
                }

            }
        )

        //trash clear button
        requireView().findViewById<AppCompatTextView>(R.id.textClear)
            .setOnClickListener {
                // Once the stored list the observer reads comes back empty, the observer hides the
                // recent section.
                appDatabase.clear()
            }
    }

    private fun navigatePage(id: Int) {
        // The keyboard is closed before leaving so it does not stay open over the next screen.
        requireActivity().hideKeyboard(root)

        // This product id opens the caterings screen instead of the product details
        if (id == 319) {
            navController?.navigate(
                SearchFragmentDirections.actionSearchFragmentToCateringsFragment(
                    id.toString()
                )
            )
            return
        }

        // Every other id goes to product details, passed as a string argument.
        navController?.navigate(
            SearchFragmentDirections.actionSearchFragmentToProductDetails(
                id.toString()
            )
        )
    }

    private fun resentSearchResult() {
        // The observer is tied to the view's lifecycle, so its updates stop when the view is
        // destroyed.
        appDatabase.getRecentList().observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                requireView().findViewById<Group>(R.id.groupRecentSearch)
                    .visibility = View.GONE

            } else {
                // Only the first ten entries are shown; for example, 14 stored entries give
                // subList(0, 10), which holds items 0 through 9.
                if (it.size > 10) {
                    recentAdapter.submitList(it.subList(0, 10))
                } else {
                    recentAdapter.submitList(it)
                }
                // If the section was hidden it is simply shown. Otherwise the list is scrolled
                // back to the first item after 500 ms, giving the new list time to be applied,
                // unless the view is gone by then.
                if (requireView().findViewById<Group>(R.id.groupRecentSearch)
                        .visibility == View.GONE
                ) {
                    requireView().findViewById<Group>(R.id.groupRecentSearch)
                        .visibility = View.VISIBLE
                } else
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewRecent)
                        .postDelayed({
                            view?.findViewById<androidx.recyclerview.widget.RecyclerView>(
                                R.id.recyclerViewRecent
                            )?.smoothScrollToPosition(0);
                        }, 500)
            }
        }
    }


    /**
     * Runs after onViewCreated, so the API handler and the recommended row are set up only after
     * the search listener already exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        apiHandler = ApiHandler(requireContext())
        searchRecommendedAdapter = SearchRecommendedAdapter()
        searchRecommendedAdapter.setClickListener { id ->
            navigatePage(id)
        }
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewRecommended)
            .apply {
                adapter = searchRecommendedAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }

        // The first callback does nothing; the second one stores the response and fills the
        // recommended row.
        apiHandler?.bestsSellersList({

        }, {
            listBestsellers = it
            searchRecommendedAdapter.submitList(listBestsellers?.products)
        })

    }

    /**
     * A member extension, so it can only be called on a Context from inside this fragment; it
     * hides the keyboard for the window that holds the given view.
     */
    fun Context.hideKeyboard(view: View) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }


    override fun onPause() {
        // Hides the keyboard whenever the screen leaves the foreground, including before a
        // navigation.
        requireActivity().hideKeyboard(root)
        super.onPause()
    }

    override fun onDestroyView() {
        // Cancels any search request still in flight so its callback does not run after the view
        // is gone. The next view asks for the bestsellers again, and its restored text searches
        // again.
        apiHandler?.cancelSearchCall()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Uses root from the last view, because by this point the view itself may already be gone.
        requireActivity().hideKeyboard(root)
        super.onDestroy()
    }


}
