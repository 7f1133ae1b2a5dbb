/*
 * From positions paired with their distance from a centre, picks the one with the smallest
 * distance; a tie goes to the earliest in the list.
 */
package lianjie.mima.cunnong.util;

import java.util.List;

public class CenterUtil {

    /** A list position and its distance from the centre. */
    public static class Distance {
        public int index;
        private final int distance;

        public Distance(int index, int distance) {
            this.index = index;
            this.distance = distance;
        }
    }

    /** The first of the smallest distance. */
    public static Distance nearest(List<Distance> distances) {
        // Needs at least one entry, since get(0) throws on an empty list.
        Distance nearest = distances.get(0);
        for (Distance d : distances) {
            if (d.distance < nearest.distance) {
                nearest = d;
            }
        }
        return nearest;
    }
}
