/*
 * Declares one callback that receives the integer rating given in a review.
 */
package com.selvedex.fivestar;

public interface ReviewListener {

    void onReview(int rating);
}
