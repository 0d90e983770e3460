/*
 * Kotlin extensions that make one phrase of a TextView tappable and pass every EditText edit to a
 * callback.
 */
package com.meltatec.pinpointapp.presentation.utils

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

/**
 * Links only the first occurrence of clickableText, which must be present in rawText; for "Read
 * terms" with "terms" the span covers indices 5 to 10.
 */
fun TextView.setTextWithClickableLink(
  rawText: String,
  clickableText: String,
  onLinkClicked: () -> Unit
) {
  val spannableString = SpannableString(rawText)

  val startIndexOfLink = rawText.indexOf(clickableText)

  spannableString.setSpan(object : ClickableSpan() {
    override fun onClick(widget: View) {
      onLinkClicked.invoke()
    }
  }, startIndexOfLink, startIndexOfLink + clickableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

  this.setText(spannableString)
  // LinkMovementMethod routes taps to the span, and the ClickableSpan does not fire without it;
  // the transparent highlight hides the press colour.
  this.movementMethod = LinkMovementMethod.getInstance()
  this.highlightColor = Color.TRANSPARENT
}

fun EditText.setTextChangeListener(onTextChanged: () -> Unit) {
  this.addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    // Runs on every change and passes no text, so callers read the field themselves.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      onTextChanged.invoke()
    }
  })
}
