/*
 * Holds one uploaded link's slug, secret, URL, date and password. equals and hashCode use only the
 * slug, so sets and list removal treat two links with the same slug as one, whatever their dates.
 * The natural order is by date, newest first.
 */
package com.ralnelin.ui.export;

import java.net.URL;
import java.util.Date;

public class UploadLink implements Comparable {
    private final String slug;
    private final String secret;
    private final URL url;
    private final Date date;
    private final String password;

    public UploadLink(String slug, String secret, URL url, Date date, String password) {
        this.slug = slug;
        this.secret = secret;
        this.url = url;
        this.date = date;
        this.password = password;
    }

    /**
     * Stamps the link with the current time.
     */
    public UploadLink(String slug, String secret, URL url, String password) {
        this(slug, secret, url, new Date(), password);
    }

    public String getSlug() {
        return slug;
    }

    public String getSecret() {
        return secret;
    }

    public URL getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }

    public String getPassword() {
        return password;
    }

    public int hashCode() {
        return slug.hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UploadLink))
            return false;
        return slug.equals(((UploadLink) obj).slug);
    }

    public int compareDate(UploadLink other) {
        // The comparison is reversed, so a link from today sorts before one from last week.
        return other.date.compareTo(this.date);
    }

    public String toString() {
        return url.toString();
    }

    @Override
    public int compareTo(Object obj) {
        return compareDate((UploadLink) obj);
    }
}
