/*
 * Contract for objects that can export themselves as a string-to-object map for analytics, with an
 * optional prefix argument.
 */
package ru.eltalin.molitva.api.models;

import java.util.Map;

public interface WithAnalyticsSupport {
    public Map<String, Object> forAnalytics();
    public Map<String, Object> forAnalytics(String prefix);
}
