/*
 * Immutable group of three Strings fixed at construction, read either by position or through role
 * names. getCallbackApi, getCallbackUrl and getUrl all return the third value, so they can never
 * differ.
 */
package net.solsatro.airtel.mysports.glide;

public class StringTriple {
    private String first;
    private String second;
    private String third;

    /**
     * Values are stored as given, including nulls; nothing is checked.
     */
    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String getThird() {
        return third;
    }

    // Names callers use for the ad's title, image and callback URL.
    public String getTitle() {
        return getFirst();
    }

    public String getImage() {
        return getSecond();
    }

    public String getCallbackApi() {
        return getThird();
    }

    public String getCallbackUrl() {
        return getThird();
    }

    public String getUrl() {
        return getThird();
    }
}
