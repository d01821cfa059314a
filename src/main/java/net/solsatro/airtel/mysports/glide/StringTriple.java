package net.solsatro.airtel.mysports.glide;

/**
 * Holds three strings. There are no setters, and nulls are stored as given.
 */
public class StringTriple {
    private String first;
    private String second;
    private String third;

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
}
