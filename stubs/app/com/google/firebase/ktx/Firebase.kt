// Stand-in for the Firebase entry point object that the Firebase KTX extensions hang on.
package com.google.firebase.ktx

object Firebase
