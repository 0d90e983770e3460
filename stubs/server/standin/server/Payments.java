package standin.server;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stands in for the payment processor (card billing service) behind the backend. It answers
 * unpaid: every charge is declined unless test code has called {@link #setPaid(boolean)}.
 * Declines start with "The payment", the text the app looks for.
 */
public final class Payments {

    private static volatile boolean paid;

    private Payments() {
    }

    /** For test code only: true lets later charges go through, false (the default) declines them. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Charges amount to card for what; null when paid, else the reason it was declined. */
    static String charge(JsonObject card, double amount, String what) {
        String sum = String.format(Locale.ROOT, "$%.2f", amount);
        if (card == null) return "The payment of " + sum + " for " + what + " failed: no credit card on file";
        if (!paid) return "The payment of " + sum + " for " + what + " was declined by the card issuer";
        return null;
    }
}
