/*
 * Response type for a share-fact request; it adds only a toString over the inherited errors,
 * clientId and result fields.
 */
package ru.eltalin.molitva.api.models;

public class ShareFactAnswerModel extends BaseAnswerModel{

    @Override
    public String toString() {
        return "ShareFactAnswerModel{" +
                "errors=" + errors +
                ", clientId='" + clientId + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
