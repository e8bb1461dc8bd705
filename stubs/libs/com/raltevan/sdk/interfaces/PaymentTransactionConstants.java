/* Stand-in for the card-reader vendor SDK's constants interface (com.raltevan.sdk). */
package com.raltevan.sdk.interfaces;

public interface PaymentTransactionConstants {
    int ACTIVATION_SUCCESS = 1018;
    int ACTIVATION_FAILED = 1019;
}
