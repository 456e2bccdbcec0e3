package com.meldalia.foodhub.utils

import android.app.Dialog
import android.content.Context
import com.meldalia.foodhub.R

class CustomProgressDialog (private val context: Context) {

    private lateinit var dialog: Dialog

    fun showProgressBar() {
        // One dialog at a time: a second show keeps the one that is up, so hide still reaches it.
        if (isShowing()) return
        dialog = Dialog(context)
        dialog.setContentView(R.layout.progresbar_view)
        // Transparent window background lets the layout's own shape show without the dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back press cannot close it; only hideProgressBar does.
        dialog.setCancelable(false)
        dialog.show()
    }

    fun hideProgressBar() {
        // This guard lets hide run safely before any show.
        if (this::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

    fun isShowing(): Boolean {
        return this::dialog.isInitialized && dialog.isShowing
    }
}
