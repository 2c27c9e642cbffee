// Stand-in for JiaoZi video player's JZDataSource (cn.jzvd): the URL and title a player is set up with.
package cn.jzvd;

public class JZDataSource {
    public String url;
    public String title;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return url;
    }

    /**
     * Compares only the one URL, unlike JiaoZi's class, which holds a map of URLs.
     */
    public boolean containsTheUrl(Object object) {
        return object != null && object.equals(url);
    }
}
