/*
 * Entry that carries a URL and a backup URL alongside the base item count; both stay null until
 * set.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ItemWithUrl extends ItemBase {
    private String url;
    private String urlBackUp;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlBackUp() {
        return urlBackUp;
    }

    public void setUrlBackUp(String urlBackUp) {
        this.urlBackUp = urlBackUp;
    }
}
