/*
 * Holds one purchasable joker pack as five Strings. id and amount can be set but have no getters,
 * so outside this package only title, subtitle and googlecode can be read back.
 */
package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One joker pack that can be bought; googlecode is its store product id.
 */
public class joker {
    String id, title, subtitle, amount, googlecode;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGooglecode() {
        return googlecode;
    }

    public void setGooglecode(String googlecode) {
        this.googlecode = googlecode;
    }
}
