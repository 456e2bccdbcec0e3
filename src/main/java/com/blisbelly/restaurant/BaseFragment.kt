package com.blisbelly.restaurant

import androidx.fragment.app.Fragment

/** The base of the app's screens that take part in network changes. */
abstract class BaseFragment : Fragment() {

    abstract fun onNetworkChange(isNetworkAvailable: Boolean)
}
