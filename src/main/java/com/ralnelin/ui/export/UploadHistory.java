/*
 * Keeps a per-file history of upload links in the file's persistent properties, using a count key
 * plus slug, secret, url, date and password keys for each index. The links are loaded once and
 * cached, and loading drops entries older than the expiration period kept in the plugin
 * preferences. addLink and removeLinks change the cached set and rewrite every entry from index
 * zero. They then clear indices left over from a larger previous count. Property errors are
 * logged, not thrown.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Persists the history of shared {@link UploadLink}s inside
 * the {@link IFile}'s persistent properties.
 *
 * @see UploadHistoryDialog
 */
public class UploadHistory {
    private static final int DEFAULT_EXPIRATION_DAYS = 365;
    private static final String KEY_PREFIX = "upload.";
    /**
     * Number of stored entries; indices from zero up to this count minus one carry per-entry keys.
     */
    private final static QualifiedName COUNT_KEY = new QualifiedName("com.ralnelin.ui", "upload.count");

    /**
     * Index 2 with suffix url gives the local name upload.2.url.
     */
    private static QualifiedName key(int index, String suffix) {
        return new QualifiedName("com.ralnelin.ui", KEY_PREFIX + index + '.' + suffix);
    }

    private static QualifiedName dateKey(int index) {
        return key(index, "date");
    }

    private static QualifiedName urlKey(int index) {
        return key(index, "url");
    }

    private static QualifiedName secretKey(int index) {
        return key(index, "secret");
    }

    private static QualifiedName slugKey(int index) {
        return key(index, "slug");
    }

    private static QualifiedName passwordKey(int index) {
        return key(index, "password");
    }

    /**
     * Cached period in days; zero or less means it has not yet been read from the preferences.
     */
    private static int expirationPeriod;

    static void setExpirationPeriod(int days) {
        // Ignores non-positive or unchanged values, so the preference is written and saved only on
        // a real change.
        if (days > 0 && days != getExpirationPeriod()) {
            expirationPeriod = days;
            UIPlugin.getInstance().getPreferenceStore().setValue("wiresketchStoryExpirationPeriod", days);
            UIPlugin.getInstance().savePluginPreferences();
        }
    }

    private static int getExpirationPeriod() {
        if (expirationPeriod <= 0) {
            int days = UIPlugin.getInstance().getPreferenceStore().getInt("wiresketchStoryExpirationPeriod");
            // A stored value of 0 falls back to 365 days.
            if (days == 0)
                days = DEFAULT_EXPIRATION_DAYS;
            expirationPeriod = days;
        }
        return expirationPeriod;
    }

    private static Date cutoffDate() {
        int days = getExpirationPeriod();
        Calendar c = Calendar.getInstance();
        c.setLenient(true);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    private final IFile file;
    private Set links;
    /**
     * How many entries are currently written, so saveLinks knows which trailing indices to clear.
     */
    private int storedCount;

    public UploadHistory(IFile file) {
        if (file == null)
            throw new NullPointerException();
        this.file = file;
    }

    /**
     * A blank or non-numeric count reads as zero, giving an empty history rather than an error.
     */
    private static int parseCount(String storedCountS) {
        if (StringUtil.isBlankText(storedCountS))
            return 0;
        try {
            return Integer.parseInt(storedCountS);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void saveLinks(Set newLinks) throws CoreException {
        int index = 0;
        // Entries are renumbered from zero in the set's iteration order, so an index is not tied
        // to a link across saves.
        for (Iterator i = newLinks.iterator(); i.hasNext(); index++) {
            UploadLink ul = (UploadLink) i.next();
            file.setPersistentProperty(slugKey(index), ul.getSlug());
            file.setPersistentProperty(secretKey(index), ul.getSecret());
            file.setPersistentProperty(urlKey(index), ul.getUrl().toString());
            file.setPersistentProperty(dateKey(index), Long.toString(ul.getDate().getTime()));
            file.setPersistentProperty(passwordKey(index), ul.getPassword());
        }

        file.setPersistentProperty(COUNT_KEY, Integer.toString(newLinks.size()));
        // Storing 2 links after 5 sets indices 2, 3 and 4 to null.
        for (; index < storedCount; index++) {
            file.setPersistentProperty(slugKey(index), null);
            file.setPersistentProperty(secretKey(index), null);
            file.setPersistentProperty(urlKey(index), null);
            file.setPersistentProperty(dateKey(index), null);
            file.setPersistentProperty(passwordKey(index), null);
        }

        storedCount = newLinks.size();
    }

    private Set loadLinks() {
        if (links == null) {
            Set newLinks = new HashSet();
            Map pp = null;

            try {
                pp = file.getPersistentProperties();
            } catch (CoreException e) {
                UIPlugin.logError(e);
            }

            if (pp != null) {
                int storedCount = parseCount((String) pp.get(COUNT_KEY));
                // An entry whose url or date does not parse is skipped. This includes a missing
                // one, since new URL(null) throws MalformedURLException and Long.parseLong(null)
                // throws NumberFormatException.
                for (int i = 0; i < storedCount; i++)
                    try {
                        String slug = (String) pp.get(slugKey(i));
                        String secret = (String) pp.get(secretKey(i));
                        URL url = new URL((String) pp.get(urlKey(i)));
                        Date date = new Date(Long.parseLong((String) pp.get(dateKey(i))));
                        String password = (String) pp.get(passwordKey(i));
                        newLinks.add(new UploadLink(slug, secret, url, date, password));
                    } catch (NumberFormatException e) {
                        continue;
                    } catch (MalformedURLException e) {
                        continue;
                    }
            }

            // Taken before expired entries are removed, so the next save also clears the keys of
            // those expired entries; entries sharing a slug have already collapsed into one.
            this.storedCount = newLinks.size();
            removeExpired(newLinks);
            this.links = newLinks;
        }

        return links;
    }

    private void removeExpired(Set links) {
        // remove old entries
        Date limit = cutoffDate();
        for (Iterator i = links.iterator(); i.hasNext();) {
            UploadLink link = (UploadLink) i.next();
            // Entries strictly before the cutoff are dropped; one dated exactly at the cutoff
            // stays.
            if (link.getDate().compareTo(limit) < 0)
                i.remove();
        }
    }

    public UploadLink[] getLinks() {
        Set links = loadLinks();
        UploadLink[] ulArray = (UploadLink[]) links.toArray(new UploadLink[links.size()]);
        // Newest first, by UploadLink's reversed date order.
        Arrays.sort(ulArray);
        return ulArray;
    }

    public void removeLinks(UploadLink[] linksToRemove) {
        Set links = loadLinks();
        // Matches by slug only, since UploadLink equality compares slugs.
        links.removeAll(Arrays.asList(linksToRemove));
        try {
            saveLinks(links);
        } catch (CoreException e) {
            UIPlugin.logError(e);
        }
    }

    public void addLink(UploadLink ul) {
        Set links = loadLinks();

        // A link with the same slug is replaced by a copy of the new one stamped with the current
        // time, moving it to the top of the newest-first list.
        if (links.remove(ul)) {
            // re-add the existing link with the current date
            links.add(new UploadLink(ul.getSlug(), ul.getSecret(), ul.getUrl(), ul.getPassword()));
        } else {
            links.add(ul);
        }

        try {
            saveLinks(links);
        } catch (CoreException e) {
            UIPlugin.logError(e);
        }
    }

}
