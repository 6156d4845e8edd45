// Stand-in for the Firebase Storage SDK's StorageMetadata, which no registry serves: custom metadata of a
// stored file, kept in a ".metadata" properties file beside it in the local storage folder.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class StorageMetadata {

    private final Properties mCustom = new Properties();

    static File fileBeside(File stored) {
        return new File(stored.getPath() + ".metadata");
    }

    void saveBeside(File stored) throws IOException {
        try (OutputStream out = new FileOutputStream(fileBeside(stored))) {
            mCustom.store(out, null);
        }
    }

    public static class Builder {
        private final StorageMetadata mMetadata = new StorageMetadata();

        public Builder setCustomMetadata(String key, String value) {
            mMetadata.mCustom.setProperty(key, value);
            return this;
        }

        public StorageMetadata build() {
            return mMetadata;
        }
    }
}
