/*
 * Lists four enum constants: no rotation and three quarter-turn rotations.
 */
package gpu.rotation;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    // Constructors
    // ---------------------------------------------------------------------------------------------

    Rotation() {

    }
}
