/*
 * Stand-in for the range listener of the Crystal range seekbar library (com.crystal).
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
