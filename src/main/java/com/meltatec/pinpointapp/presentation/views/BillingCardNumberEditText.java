/*
 * Card-number input that groups typed digits into blocks of four separated by spaces or, when the
 * existing-card flag is set, shows a fixed 15-character mask ahead of the visible digits and keeps
 * the cursor after it. Each constructor registers the formatting TextWatcher, which also forwards
 * every change to the optional CardInputWatcher, and a focus listener that switches between a grey
 * and an error style. The overridden setText adds the mask and turns on the isInitialized gate, so
 * no formatting happens before the first setText call.
 */
package com.meltatec.pinpointapp.presentation.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.meltatec.pinpointapp.R;

public class BillingCardNumberEditText extends AppCompatEditText {
    private static final String Scheme = "http://schemas.android.com/apk/res-auto";
    private static final String FontAttribute = "customFont";
    /**
     * Fifteen characters long; that length is the 15 checked in onSelectionChanged.
     */
    private static final String SELECTION = "**** **** **** ";
    /**
     * When true, the text is SELECTION followed by the visible digits, grouping is off and the
     * cursor is held after the mask.
     */
    private boolean isCardNumberAlredyExist;
    public CardInputWatcher listener = null;
    /**
     * Stays false until setText runs once; until then afterTextChanged returns without touching
     * the text.
     */
    public boolean isInitialized = false;

    public BillingCardNumberEditText(Context context) {
        super(context);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    public BillingCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    public BillingCardNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // With the mask shown, a cursor or selection ending inside the first 15 characters is
        // moved to the end, so typing and deleting happen only after the mask.
        if (isCardNumberAlredyExist) {
            if (selEnd < 15) {
                setSelection(length());
            } else
                super.onSelectionChanged(selStart, selEnd);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    public interface CardInputWatcher {
        void onTextChanged();
    }

    public void setListener(CardInputWatcher l) {
        listener = l;
    }

    public boolean isCardNumberAlredyExist() {
        return isCardNumberAlredyExist;
    }

    public void setCardNumberAlredyExist(boolean cardNumberAlredyExist) {
        isCardNumberAlredyExist = cardNumberAlredyExist;
    }

    public class CreditCardNumberFormattingTextWatcher implements TextWatcher {
        private static final char space = ' ';

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every change, including spaces the watcher itself inserts or deletes, so
            // one keystroke can notify the listener more than once.
            if (listener != null)
                listener.onTextChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Edits made to s here call the watchers again, so each branch must leave text that a
         * further pass leaves as it is.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (isInitialized) {
                if (!isCardNumberAlredyExist) {

                    // Remove spacing chars that are misplaced or trailing
                    int i = 0;
                    // A space survives only at index 4, 9, 14 and so on (i + 1 a multiple of 5)
                    // and never as the last character; in "12 34" the space at 2 gives next 3 and
                    // is deleted. After a delete i is not advanced, because the following
                    // character has moved into i.
                    while (i < s.length()) {
                        if (space == s.charAt(i)) {
                            int next = i + 1;
                            if (next % 5 != 0 || next == s.length()) {
                                s.delete(i, next);
                                continue;
                            }
                        }
                        i++;
                    }
                    // Insert a space wherever a digit sits in a space position
                    for (int pos = 4; pos < s.length(); pos += 5) {
                        if ("0123456789".indexOf(s.charAt(pos)) >= 0) {
                            s.insert(pos, String.valueOf(space));
                        }
                    }
                } else {
                    // Only the mask is left, so all visible digits were deleted: masking is
                    // switched off and the field emptied so a new number is typed in grouped form.
                    if (BillingCardNumberEditText.this.getText().toString().equals(SELECTION)) {
                        isCardNumberAlredyExist = false;
                        BillingCardNumberEditText.this.getText().clear();
                    } else if (!s.toString().startsWith(SELECTION)) {
                        // This goes through the overridden setText, which puts SELECTION back in
                        // front of what was typed while the flag is set. The result starts with
                        // SELECTION, so the nested callback changes nothing.
                        setText(s.toString());
                        Selection.setSelection(getText(), getText().length());
                    }
                }
            }
        }
    }


    public void addOnFocusListener() {
        // Gaining focus shows a grey background and clears the hint; losing it while the text is
        // empty applies the error style.
        this.setOnFocusChangeListener((view, b) -> {
            if (b) {
                BillingCardNumberEditText.this
                        .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGreyCE));
                BillingCardNumberEditText.this.setHint("");
            } else if (!b && BillingCardNumberEditText.this.getText().toString().isEmpty()) {
                setErrorStyle();
            }
        });
    }

    public void setErrorStyle() {
        // Clears focus, then sets the error background and a red hint built from an asterisk and
        // the card_number string.
        clearFocus();
        this.setBackgroundResource(R.drawable.bg_rectangle_grey_error);
        this.setHint("*" + getContext().getString(R.string.card_number));
        this.setHintTextColor(ContextCompat.getColor(getContext(), R.color.colorRedDeviceStateInactive));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Callers pass only the visible digits while the flag is set, and the flag must be set
        // before this call for the mask to be added.
        if (isCardNumberAlredyExist) {
            super.setText(SELECTION + text, type);
        } else {
            super.setText(text, type);
        }

        isInitialized = true;
    }
}
