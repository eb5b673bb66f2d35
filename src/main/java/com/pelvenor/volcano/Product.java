/*
 * Holds one product: name, link, comment and image resource id; the four-argument constructor
 * alone turns the name from HTML into plain text.
 */
package com.pelvenor.volcano;

import android.text.Html;

@SuppressWarnings("ALL")

public class Product {
    String name;
    String playLink;
    String playComment;
    int imageRes;

    /**
     * Leaves every string null and imageRes zero until the setters run.
     */
    public Product() {
    }

    public Product(String name, String playLink, String playComment, int imageRes) {
        // The name goes through stripHtml, so "A &amp; B" is stored as "A & B"; the other values
        // are stored unchanged.
        this.name = stripHtml(name);
        this.playLink = playLink;
        this.playComment = playComment;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Stores the name as given, without the HTML stripping the constructor applies.
        this.name = name;
    }

    public String getplayLink() {
        return playLink;
    }

    public void setplayLink(String playLink) {
        this.playLink = playLink;
    }

    public String getplayComment() {
        return playComment;
    }

    public void setplayComment(String playComment) {
        this.playComment = playComment;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Parses the text as HTML and keeps only its plain text, so tags are removed and entities like
     * &amp; are decoded.
     */
    public String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }
}
