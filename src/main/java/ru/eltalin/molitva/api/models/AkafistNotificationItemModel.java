/*
 * Holds one akathist notification setting that Gson reads from the server and Realm stores
 * locally. The primary key is OrderID rather than AkathistID, so several rows may share an
 * akathist id as long as their order ids differ, and Realm keeps at most one row per order id.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AkafistNotificationItemModel extends RealmObject {

    @SerializedName("AkathistID")
    int akathistId;

    @SerializedName("Enable")
    boolean enabled;

    @SerializedName("NameRb")
    String nameRb;

    @PrimaryKey
    @SerializedName("OrderID")
    String orderId;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public AkafistNotificationItemModel() {
    }

    public int getAkathistId() {
        return akathistId;
    }

    public void setAkathistId(int akathistId) {
        this.akathistId = akathistId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNameRb() {
        return nameRb;
    }

    public void setNameRb(String nameRb) {
        this.nameRb = nameRb;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
