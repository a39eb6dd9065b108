package com.online;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a list from the GIF server: http://gifs.example/<folder>/<file>.txt, one name a line.
 */
public class URLFind {

    /**
     * Returns the names listed, or null when the list cannot be fetched.
     */
    public String[] get_url_as_asked(String folder, String file) {
        Request request = new Request.Builder().url("http://gifs.example/" + folder + "/" + file + ".txt").build();
        // execute blocks, so this must run off the main thread. The try-with-resources block
        // closes the response on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status gives null. Trimming, then splitting on whitespace runs, keeps
            // blank lines and CRLF endings from adding names.
            return response.isSuccessful() ? response.body().string().trim().split("\\s+") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
