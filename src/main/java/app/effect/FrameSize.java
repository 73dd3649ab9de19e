package app.effect;

/**
 * One "seconddetails" section of a template's effect JSON.
 */
public class FrameSize {
    public String color1;
    public String color2;
    public String effect;
}
