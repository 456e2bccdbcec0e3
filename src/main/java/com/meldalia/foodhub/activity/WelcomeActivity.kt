/*
 * Collects login or registration fields, checks each one for emptiness and sends them through
 * ApiHandler. A login answer that has a customer is copied into PrefManager and opens
 * MainActivity. Registration only shows the server's message and stays on this screen. Guests go
 * straight to MainActivity, and pending login and registration calls are cancelled in onDestroy.
 */
package com.meldalia.foodhub.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.meldalia.foodhub.R
import com.meldalia.foodhub.api.ApiHandler
import com.meldalia.foodhub.utils.PrefManager
import org.json.JSONObject

/** Log in, register, or go on as a guest. */
class WelcomeActivity : AppCompatActivity() {

    private lateinit var apiHandler: ApiHandler
    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        prefManager = PrefManager(this)
        // prefManager must be set first, because the handler is built with it.
        apiHandler = ApiHandler(this, prefManager)

        findViewById<android.view.View>(R.id.buttonLogin).setOnClickListener { login() }
        findViewById<android.view.View>(R.id.buttonRegister).setOnClickListener { register() }
        findViewById<android.view.View>(R.id.textViewGuest).setOnClickListener { openMain() }
    }

    private fun login() {
        // Fields are checked in order and the first empty one stops the attempt, so only one
        // message shows.
        val user = requiredText(R.id.editTextLoginUser, "Enter your email or phone") ?: return
        val password = requiredText(R.id.editTextLoginPassword, "Enter your password") ?: return
        // Error text goes through serverMessage; an answer without a customer returns from the
        // lambda without storing anything or leaving the screen.
        apiHandler.login(user, password, { showMessage(serverMessage(it)) }) { loginDto ->
            val customer = loginDto.customer ?: return@login
            // A missing id is stored as 0.
            prefManager.id = customer.id ?: 0
            prefManager.userName = customer.username
            prefManager.userFirstName = customer.first_name
            prefManager.userLastName = customer.last_name
            prefManager.emaiId = customer.email
            prefManager.mobile = customer.phone_number
            openMain()
        }
    }

    private fun register() {
        val firstName = requiredText(R.id.editTextFirstName, "Enter your first name") ?: return
        val lastName = requiredText(R.id.editTextLastName, "Enter your last name") ?: return
        val phone = requiredText(R.id.editTextPhone, "Enter your phone number") ?: return
        val email = requiredText(R.id.editTextEmail, "Enter your email") ?: return
        val password = requiredText(R.id.editTextPassword, "Enter a password") ?: return
        val confirmPassword = requiredText(R.id.editTextConfirmPassword, "Confirm the password") ?: return
        // Success and failure both only toast the text from responseResult; the user is not logged
        // in or moved on.
        apiHandler.registration(
            firstName, lastName, phone, email, password, confirmPassword,
            { showMessage(responseResult(it)) },
            { showMessage(responseResult(it)) }
        )
    }

    /** The field's text, or null after telling the user that it is empty. */
    private fun requiredText(id: Int, message: String): String? {
        val editText = findViewById<EditText>(id)
        // The text is trimmed, so a field holding only spaces counts as empty.
        val text = editText.text.toString().trim()
        if (text.isEmpty()) {
            editText.error = message
            showMessage(message)
            return null
        }
        return text
    }

    /**
     * Tries responsemsg.ResponseResult, then message, then the generic error text; errorObject's
     * fallback shape therefore yields the generic text, because ResponseResult is read first.
     */
    private fun responseResult(json: JsonObject): String =
        json.getAsJsonObject("responsemsg")?.get("ResponseResult")?.asString
            ?: json.get("message")?.asString ?: getString(R.string.error_msg)

    /** The server's ResponseResult in an error body, or the text itself when it is no JSON. */
    private fun serverMessage(error: String): String = try {
        // A body without responsemsg or ResponseResult, or plain text that is not JSON, throws
        // here and is shown unchanged.
        JSONObject(error).getJSONObject("responsemsg").getString("ResponseResult")
    } catch (e: Exception) {
        error
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Cancelling stops the pending requests before this activity goes away.
        apiHandler.cancelLoginCall()
        apiHandler.cancelRegCall()
        super.onDestroy()
    }
}
