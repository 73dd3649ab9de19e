// Stand-in for CrystalRangeSeekbar: OnRangeSeekbarFinalValueListener.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
