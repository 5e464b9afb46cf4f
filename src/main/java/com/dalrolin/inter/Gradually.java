package com.dalrolin.inter;

/**
 * A view whose background alpha follows a grade from 0 to 255.
 */
public interface Gradually {
    /**
     * Values outside 0..255 are not rejected or clamped here.
     */
    void setGrade(int grade);

    /**
     * The colour whose alpha setGrade drives, one int per channel.
     */
    void setGradeColor(int red, int green, int blue);
}
