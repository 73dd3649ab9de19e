/*
 * Mutable holder for one effect entry's index, count, position, name and selected flag.
 * setSelected is the only setter, so selection can be toggled while the other values keep what the
 * constructor set.
 */
package app.effects.model;

public class EffectItemState {
    public int index;
    public int count;
    public int position;
    public String name;
    public boolean selected;

    public EffectItemState(int index, int count, int position, String name, boolean selected) {
        this.index = index;
        this.count = count;
        this.position = position;
        this.name = name;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
