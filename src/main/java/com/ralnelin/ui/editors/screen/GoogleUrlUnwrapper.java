package com.ralnelin.ui.editors.screen;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helper only; not instantiable.
 */
class GoogleUrlUnwrapper {

    private GoogleUrlUnwrapper() {}

    /**
     * <p>
     * Unwrap the {@code url} query parameter of a URL that uses the redirect service from Google
     * ({@code http(s)://www.google.com/url} or {@code http(s)://google.com/url}).
     * </p>
     * 
     * @param url
     *            the URL to unwrap
     * @return the unwrapped original URL if any, otherwise return back same URL.
     * @throws UnsupportedEncodingException
     * @throws MalformedURLException
     */
    public static URL unwrap(URL url) throws UnsupportedEncodingException, MalformedURLException {
        URL originalUrl = null;
        if (isGoogleRedirect(url)) {
            originalUrl = extractRedirectTarget(url);
        }
        // Returns the input unchanged when it is not a redirect or has no "url" parameter.
        return originalUrl != null ? originalUrl : url;
    }

    private static URL extractRedirectTarget(URL redirectUrl) throws UnsupportedEncodingException,
                    MalformedURLException {
        Map params;
        try {
            params = parseQuery(redirectUrl);
        } catch (IllegalArgumentException e) {
            throw (MalformedURLException) new MalformedURLException(e.getMessage()).initCause(e);
        }
        String urlStr = (String) params.get("url");
        // MalformedURLException propagates if the decoded target is not a valid URL.
        return urlStr != null ? new URL(urlStr) : null;
    }

    private static Map parseQuery(URL url) throws UnsupportedEncodingException {
        Map params = new LinkedHashMap();
        String query = url.getQuery();
        StringTokenizer st = new StringTokenizer(query, "&");
        while (st.hasMoreTokens()) {
            String nameVal = st.nextToken();
            int index = nameVal.indexOf("=");
            // URLDecoder also turns '+' into a space.
            String name = URLDecoder.decode(nameVal.substring(0, index), "UTF-8");
            String value = URLDecoder.decode(nameVal.substring(index + 1), "UTF-8");
            params.put(name, value);
        }
        return params;
    }

    private static boolean isGoogleRedirect(URL url) {
        // Host and path must match exactly. Other hosts and paths such as "/url/" are not
        // unwrapped.
        return ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol()))
                        && ("www.google.com".equals(url.getHost()) || "google.com".equals(url.getHost()))
                        && "/url".equals(url.getPath());
    }
}
