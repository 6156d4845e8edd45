package com.meltanor.app.firebase.jsonpojo;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * The "assets" node of a clip: for now only its master file. Unknown database fields are ignored
 * on read.
 */
@IgnoreExtraProperties
public class Assets {

    private Master master;

    public Assets() {
    }

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }
}
