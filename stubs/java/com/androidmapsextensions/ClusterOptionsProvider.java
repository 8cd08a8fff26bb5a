// Stand-in for com.androidmapsextensions.ClusterOptionsProvider (its maps need Play services at run time).
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
    ClusterOptions getClusterOptions(List<Marker> markers);
}
