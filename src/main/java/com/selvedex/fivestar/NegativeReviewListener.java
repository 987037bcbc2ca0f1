/*
 * Declares one callback that receives the integer rating of a negative review.
 */
package com.selvedex.fivestar;

public interface NegativeReviewListener {

    void onNegativeReview(int rating);

}
