// Stand-in for com.androidmapsextensions.ClusteringSettings (its maps need Play services at run time): kept by GoogleMap, no clusters are drawn.
package com.androidmapsextensions;

public class ClusteringSettings {
    private ClusterOptionsProvider clusterOptionsProvider;

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
        clusterOptionsProvider = provider;
        return this;
    }
}
