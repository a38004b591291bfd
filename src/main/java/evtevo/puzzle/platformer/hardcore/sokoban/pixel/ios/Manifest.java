/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant string.
 */
package evtevo.puzzle.platformer.hardcore.sokoban.pixel.ios;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "evtevo.puzzle.platformer.hardcore.sokoban.pixel.ios.permission.C2D_MESSAGE";
    }
}
