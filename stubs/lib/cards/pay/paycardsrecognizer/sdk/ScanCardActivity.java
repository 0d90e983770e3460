// Stand-in for PayCards' scan screen (cards.pay.paycardsrecognizer.sdk; the camera is a device): the
// card the camera would have read comes from the Java system property "paycards.card", written
// "number|holder|MM/YY" (holder and expiry may be left empty). The screen returns RESULT_OK with that
// Card under ScanCardIntent.RESULT_PAYCARDS_CARD, or RESULT_CANCELED when the property is not set.
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCardActivity extends Activity {

    private static final String CARD_PROPERTY = "paycards.card";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Card card = readCard(System.getProperty(CARD_PROPERTY));
        if (card == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(ScanCardIntent.RESULT_PAYCARDS_CARD, card));
        }
        finish();
    }

    private static Card readCard(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split("\\|", -1);
        String number = parts[0].replaceAll("\\s", "");
        String holder = parts.length > 1 ? emptyToNull(parts[1]) : null;
        String expiry = parts.length > 2 ? emptyToNull(parts[2]) : null;
        return new Card(emptyToNull(number), holder, expiry);
    }

    private static String emptyToNull(String s) {
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }
}
