/*
 * Hands one string result from an asynchronous request back to its caller.
 */
package net.solsatro.airtel.mysports.subscription;

public interface ResultCallback {
    void onResult(String response);
}
