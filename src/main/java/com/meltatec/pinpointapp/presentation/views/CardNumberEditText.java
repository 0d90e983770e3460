/*
 * Card-number input that groups typed digits into blocks of four separated by spaces or, when the
 * existing-card flag is set, shows a fixed 15-character mask in front of the given digits. Each
 * constructor registers the formatting TextWatcher and a focus listener, and the watcher acts from
 * then on with no initialization gate. The overridden setText adds the mask, and
 * onSelectionChanged keeps the cursor after it. Gaining focus makes the background transparent,
 * and losing it with empty text sets an error background.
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

public class CardNumberEditText extends AppCompatEditText {
    private static final String Scheme = "http://schemas.android.com/apk/res-auto";
    private static final String FontAttribute = "customFont";
    /**
     * Fifteen characters long, matching the 15 tested in onSelectionChanged.
     */
    private static final String SELECTION = "**** **** **** ";
    private boolean isCardNumberAlredyExist;
    public CardInputWatcher listener = null;

    public CardNumberEditText(Context context) {
        super(context);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    public CardNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CreditCardNumberFormattingTextWatcher tw = new CreditCardNumberFormattingTextWatcher();
        addTextChangedListener(tw);
        addOnFocusListener();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // While masked, a selection ending inside the first 15 characters is moved to the end, so
        // edits land only after the mask.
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
            // Also runs for the watcher's own space edits, so the listener can be notified several
            // times per keystroke.
            if (listener != null)
                listener.onTextChanged();

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Changes made to s here call the watchers again, so each branch must produce text that a
         * further pass leaves unchanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (!isCardNumberAlredyExist) {

                // Remove spacing chars that are misplaced or trailing
                int i = 0;
                // Keeps a space only at index 4, 9, 14 and so on and never at the end; "1 2" loses
                // its space because next is 2. After a delete i stays put, since the next
                // character shifts into it.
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
                // All visible digits are gone, so masking is switched off and the field cleared so
                // a new number is typed in grouped form.
                if (CardNumberEditText.this.getText().toString().equals(SELECTION)) {
                    isCardNumberAlredyExist = false;
                    CardNumberEditText.this.getText().clear();
                } else if (!s.toString().startsWith(SELECTION)) {
                    // While the flag is set, the overridden setText puts SELECTION back in front of
                    // what was typed. The resulting text starts with the mask, so the re-entered
                    // watcher stops.
                    setText(s.toString());
                    Selection.setSelection(getText(), getText().length());
                }
            }
        }
    }

    public void addOnFocusListener() {
        // Gaining focus restores the normal state; losing it with no text shows the error
        // background.
        this.setOnFocusChangeListener((view, b) -> {
            if (b) {
                CardNumberEditText.this.setNormalState();
            } else if (CardNumberEditText.this.getText().toString().isEmpty()) {
                setErrorStyle();
            }

        });
    }

    public void setErrorStyle() {
        this.setBackgroundResource(R.drawable.bg_card_rectangle_white_error);
    }

    public void setNormalState() {
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The flag must be set before this call for the mask to be added; callers then pass only
        // the visible digits.
        if (isCardNumberAlredyExist) {
            super.setText(SELECTION + text, type);
        } else {
            super.setText(text, type);
        }
    }
}
