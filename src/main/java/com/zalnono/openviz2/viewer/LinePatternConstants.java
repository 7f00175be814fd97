/*
 * Integer codes for line patterns, from zero; COUNT is how many exist.
 */
package com.zalnono.openviz2.viewer;

public interface LinePatternConstants {
    int SOLID = 0;
    int DASH = 1;
    int DOT = 2;
    int DASH_DOT = 3;
    int COUNT = 4;
}
