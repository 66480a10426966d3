package com.mirorio.ebalise.eba9sinif.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the backend's addresses: one page of api.php a call, named by "page", with every value
 * URL-encoded. Login and register POST the password as a form field.
 */
public class URLGenerate {
    /** The backend's address: the stand-in server (stubs/server) on this machine. */
    public static String baseURL = "http://localhost:8080/";

    /**
     * Arguments come in name, value pairs; an odd count throws at namesAndValues[i + 1]. Names go
     * in as given, only values are encoded. baseURL must end with "/".
     */
    static String page(String page, String... namesAndValues) {
        // Example: page("kitap", "apicode", "ayse-kod", "id", "2") gives baseURL +
        // "api.php?page=kitap&apicode=ayse-kod&id=2".
        StringBuilder url = new StringBuilder(baseURL).append("api.php?page=").append(encode(page));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            url.append('&').append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
        }
        return url.toString();
    }

    static String encode(String value) {
        try {
            // null is sent as an empty value ("name="), not as the word "null"; a space becomes
            // "+".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this does not happen.
            throw new IllegalStateException(e);
        }
    }

    public static String setDefaultURL(String page, String apicode) {
        return page(page, "apicode", apicode);
    }

    public static String setDefaultURLwithID(String page, String apicode, String id) {
        return page(page, "apicode", apicode, "id", id);
    }

    /**
     * The address carries only the page name, no api code.
     */
    public static String setRegisterGuestURL(String page) {
        return page(page);
    }

    /** The password goes in the POST body (see login), never in the address. */
    public static String setLoginURL(String mail) {
        return page("login", "mail", mail);
    }

    /** The password goes in the POST body (see register), never in the address. */
    public static String setRegisterURL(String mail, String name) {
        return page("register", "mail", mail, "name", name);
    }

    public static String setAvatarUploadURL(String apicode) {
        return page("avatar", "apicode", apicode);
    }

    public static String setBuyURL(String apicode, String productID) {
        return page("buy", "apicode", apicode, "productid", productID);
    }

    public static String setSendUserQuesURL(String apicode, String question, String opt1, String opt2,
                                            String opt3, String opt4, String opt5, String username,
                                            String trueans) {
        // The question and each option are encoded, so line breaks or "&" in them cannot split the
        // query.
        return page("sendques", "apicode", apicode, "question", question, "opt1", opt1, "opt2", opt2,
                "opt3", opt3, "opt4", opt4, "opt5", opt5, "username", username, "trueans", trueans);
    }

    /**
     * answers goes as one encoded value; its format is up to the caller.
     */
    public static String setSendAnsURL(String apicode, String answers, String total, String tid) {
        return page("sendans", "apicode", apicode, "answers", answers, "total", total, "tid", tid);
    }

    public static String setWrongQuesURL(String apicode, String questionId, String reason) {
        return page("wrongques", "apicode", apicode, "id", questionId, "reason", reason);
    }

    public static String setRndQuesURL(String apicode, String limit, String cat) {
        return page("rndquestions", "apicode", apicode, "limit", limit, "cat", cat);
    }
}
