/*
 * Gson model holding two optional Clip objects under the JSON keys "between" and "random". Each is
 * null when its key is absent.
 */
package com.meltanor.app.firebase.jsonpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoReplaceAnswer {

    @SerializedName("between")
    @Expose
    private Clip between;
    @SerializedName("random")
    @Expose
    private Clip random;

    public Clip getRandom() {
        return random;
    }

    public void setRandom(Clip random) {
        this.random = random;
    }

    public Clip getBetween() {
        return between;
    }

    public void setBetween(Clip between) {
        this.between = between;
    }
}
