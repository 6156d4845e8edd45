/*
 * Static HTTP helpers. getUrlBytes reads a whole response body into memory, and getUrl turns those
 * bytes into a String with the platform default charset. downloadFile streams a URL straight to a
 * file through Commons IO, with 10-second connect and read timeouts.
 */
package com.meltanor.app.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class NetUtils {

    public static byte[] getUrlBytes(String urlSpec) throws IOException {
        URL url = new URL(urlSpec);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // For many error statuses getInputStream throws before the status check is reached.
            // The check then rejects any other reply that is not 200, for example a 204.
            InputStream in = connection.getInputStream();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(connection.getResponseMessage() +
                        ": with " +
                        urlSpec);
            }

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            while ((bytesRead = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.close();
            return outputStream.toByteArray();
        } finally {
            // The connection is closed after success and after failure alike.
            connection.disconnect();
        }
    }

    public static String getUrl(String urlSpec) throws IOException {
        return new String(getUrlBytes(urlSpec));
    }

    public static void downloadFile(File dstFile, String downloadUrl) throws Exception {
        int VALUE_CONNECTION_TIMEOUT = 10000;
        int VALUE_READ_TIMEOUT = 10000;
        // Commons IO creates missing parent folders and overwrites an existing file at dstFile.
        FileUtils.copyURLToFile(new URL(downloadUrl),
                dstFile,
                VALUE_CONNECTION_TIMEOUT,
                VALUE_READ_TIMEOUT);
    }
}
