package ru.eltalin.molitva.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * вспомогательный класс для запроса сведений о рейтингах и отзывах об акафистах
 */
public class ListReviewAnswerModel {
    /**
     * The JSON key is the singular "Review" though it holds a list. A missing key leaves this
     * null.
     */
    @SerializedName("Review")
    List<ReviewModel> reviews;

    public ListReviewAnswerModel() {

    }

    public List<ReviewModel> getReviews() {
        return reviews;
    }

    @Override
    public String toString() {
        return "ListReviewAnswerModel{" +
                "reviews=" + reviews +
                '}';
    }
}
