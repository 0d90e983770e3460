// Stand-in for PayCards' ScanCardIntent (cards.pay.paycardsrecognizer.sdk, a camera card recognizer):
// builds the intent that opens the scan screen (ScanCardActivity), whose result carries the Card under
// RESULT_PAYCARDS_CARD.
package cards.pay.paycardsrecognizer.sdk;

import android.content.Context;
import android.content.Intent;

public final class ScanCardIntent {

    public static final String RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD";

    private ScanCardIntent() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Intent build() {
            return new Intent(context, ScanCardActivity.class);
        }
    }
}
