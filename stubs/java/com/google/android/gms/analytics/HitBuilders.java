/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Builders of the hits that a Tracker sends, as maps of Measurement Protocol fields. */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> fields = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        public T set(String key, String value) {
            fields.put(key, value);
            return self();
        }

        /** Takes the campaign from the URL's utm_ parameters (source, medium, name, content...). */
        public T setCampaignParamsFromUrl(String url) {
            // This stub reads only these five utm_ fields; the library also takes utm_id and
            // gclid.
            Uri uri = Uri.parse(url);
            putParam(uri, "utm_source", "&cs");
            putParam(uri, "utm_medium", "&cm");
            putParam(uri, "utm_campaign", "&cn");
            putParam(uri, "utm_content", "&cc");
            putParam(uri, "utm_term", "&ck");
            return self();
        }

        private void putParam(Uri uri, String name, String key) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                fields.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
