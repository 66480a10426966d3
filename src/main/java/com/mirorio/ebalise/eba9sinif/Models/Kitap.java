package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One book on the home screen: its title, its cover drawable and the page Haberler opens.
 */
public class Kitap {
    String kitapAdi;
    int imageSrc;
    String url;

    /**
     * The url arrives finished, api code included; nothing here builds or checks it.
     */
    public Kitap(String kitapAdi, int imageSrc, String url) {
        this.kitapAdi = kitapAdi;
        this.imageSrc = imageSrc;
        this.url = url;
    }

    public String getKitapAdi() {
        return kitapAdi;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public String getUrl() {
        return url;
    }
}
