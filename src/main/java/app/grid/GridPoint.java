/*
 * Mutable pair of ints, first and second, with equality and hashing over both fields. It also
 * serves as a Comparator that orders points by first and then by second. It can be built from a
 * two-element list or turned into one, and cartesianProduct builds every pair from two integer
 * lists.
 */
package app.grid;

import app.util.ListUtils;
import app.util.RandomUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GridPoint implements Comparator<GridPoint> {
    public int first;
    public int second;
    
    public GridPoint() {
    }
    
    /**
     * The outer loop runs over first, so [1,2] with [3,4] gives (1,3), (1,4), (2,3), (2,4). An
     * empty list gives an empty result, and a null element fails when it is unboxed.
     */
    public static List<GridPoint> cartesianProduct(final List<Integer> first, final List<Integer> second) {
        final List<GridPoint> result = new ArrayList<GridPoint>();
        for (final Integer f : first) {
            for (final Integer s : second) {
                result.add(new GridPoint(f, s));
            }
        }
        return result;
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof GridPoint && this.first == ((GridPoint)o).first && this.second == ((GridPoint)o).second;
    }
    
    @Override
    public int hashCode() {
        // Example: (1,2) hashes to 33, and so does (0,33), but equals still tells them apart.
        // Changing the public fields after a point is put in a hash set changes its hash.
        return 31 * this.first + this.second;
    }
    
    public GridPoint(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public GridPoint clone() {
        return new GridPoint(this.first, this.second);
    }
    
    /**
     * Reads only indices 0 and 1. A shorter list throws, and any further values are ignored.
     */
    public GridPoint(final List<Integer> v) {
        this.first = v.get(0);
        this.second = v.get(1);
    }
    
    public List<Integer> toList() {
        final List<Integer> result = new ArrayList<Integer>();
        result.add(this.first);
        result.add(this.second);
        return result;
    }
    
    /**
     * Round-trips through toList. The list goes to RandomUtils.shuffle when random is true and to
     * ListUtils.shuffle otherwise, and positions 0 and 1 are then read back into first and second.
     */
    public void transform(final boolean random) {
        final List<Integer> v = this.toList();
        if (random) {
            RandomUtils.shuffle(v);
        }
        else {
            ListUtils.shuffle(v);
        }
        this.first = v.get(0);
        this.second = v.get(1);
    }
    
    /**
     * Ignores this instance's own fields, so any GridPoint can act as the comparator; (2,9) sorts
     * before (3,0).
     */
    @Override
    public int compare(final GridPoint o1, final GridPoint o2) {
        if (o1.first != o2.first) {
            return this.compareInts(o1.first, o2.first);
        }
        return this.compareInts(o1.second, o2.second);
    }
    
    private int compareInts(final int i1, final int i2) {
        // An explicit comparison avoids the overflow that i1 - i2 can give for large values of
        // opposite sign.
        return (i1 < i2) ? -1 : ((i1 == i2) ? 0 : 1);
    }
}
