package app.effect;

/**
 * One step of the render timeline: an effect played over one clip (zoom) or two clips
 * (transition) for duration frames.
 */
public class EffectEntry {
    public EffectList.Effect effect;
    public ClipModel firstClip;
    public ClipModel secondClip;
    public int duration;
    public int frameIndex;
}
