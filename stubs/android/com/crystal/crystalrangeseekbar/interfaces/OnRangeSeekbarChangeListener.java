// Stand-in for CrystalRangeSeekbar: OnRangeSeekbarChangeListener.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
