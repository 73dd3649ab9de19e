// Stand-in for Play Billing (billing 4.0.0): Purchase; the stand-in holds none, so it makes none.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public abstract class Purchase {
    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    public abstract List<String> getSkus();

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        /** No purchase is held: the list is empty. */
        public List<Purchase> getPurchasesList() {
            return Collections.emptyList();
        }
    }
}
