/*
 * Mutable holder for a media entry's text fields, filled through setters and read through getters.
 * Each field starts null and keeps the last value set.
 */
package net.solsatro.airtel.mysports.glide;

public class MediaInfo {
    /**
     * All six fields share one declaration. type, code, tag, name and label each have both a
     * setter and a getter.
     */
    private String type, code, tag, name, url, label;

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) { this.label = label; }

    private String description;
    public void setDescription(String description) { this.description = description; }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void reset(String url) {
    }
}
