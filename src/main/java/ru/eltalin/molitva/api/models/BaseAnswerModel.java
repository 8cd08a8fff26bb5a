/*
 * Holds the common answer of write-style calls: a result string, an optional error list and a
 * client id, all mapped by Gson. For analytics it flattens itself and each of its errors into one
 * map under a shared prefix, and delegates the keys for each error to ErrorModel.forAnalytics.
 */
package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAnswerModel implements WithAnalyticsSupport {
    public static final String TAG = BaseAnswerModel.class.getSimpleName();
    public static final String ANAL_TAG = "BaseAnswer";

    @SerializedName("Result")
    @Expose
    String result = null;

    @SerializedName("Errors")
    @Expose
    List<ErrorModel> errors = null;

    @SerializedName("ClientID")
    @Expose
    String clientId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ErrorModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorModel> errors) {
        this.errors = errors;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        return "BaseAnswerModel{" +
                "result='" + result + '\'' +
                ", errors=" + errors +
                ", clientId='" + clientId + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> forAnalytics() {
        return forAnalytics(ANAL_TAG);
    }

    @Override
    public Map<String, Object> forAnalytics(String tag) {
        Map<String, Object> res = new HashMap<>();
        res.put(tag + "._ClassId", TAG);
        res.put(tag + ".clientId", this.getClientId());
        res.put(tag + ".result", this.getResult());

        if(errors != null) {
            int count = 0;
            res.put(tag + ".errors.size", errors.size());
            for(ErrorModel errorModel : errors) {
                // The pre-increment numbers errors from 1, so two errors under tag Login produce
                // Login.errors.size = 2 plus keys under Login.errors.1 and Login.errors.2.
                res.putAll(errorModel.forAnalytics(tag + ".errors." + ++count));
            }
        }else {
            // A null list is recorded as the string None under tag.errors, while an empty list
            // gives errors.size 0 and no per-error keys.
            res.put(tag + ".errors", "None");
        }

        res.put(tag + "._ClassId", TAG);
        return res;
    }
}
