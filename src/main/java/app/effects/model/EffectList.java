package app.effects.model;

import java.util.List;

/**
 * Holder for a list of effect entries; Gson fills effect from the JSON key of the same name.
 */
public class EffectList {

    public List<EffectListModel> effect;

    public List<EffectListModel> getEffects() {
        return effect;
    }
}
