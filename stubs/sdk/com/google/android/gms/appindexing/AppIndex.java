// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing.AppIndex):
// recording a page view does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Object API = new Object();
    public static final Api AppIndexApi = new Api();

    public static class Api {
        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
