package app.effects.model;

import java.util.List;

/**
 * Holder for a list of effect entries; items stays null until assigned.
 */
public class EffectList {

    public List<EffectListModel> items;

    public List<EffectListModel> getItems() {
        return items;
    }
}
