/*
 * Holds a pair of int positions, from and to, with value equality so that equal ranges match in
 * hashed collections.
 */
package com.video.playertiktok.utils;

import java.io.Serializable;

public class Range implements Serializable {
    public int from;
    public int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the exact class Range counts, so a subclass instance never equals a Range.
        if (obj == null || Range.class != obj.getClass()) {
            return false;
        }
        Range range = (Range) obj;
        return this.from == range.from && this.to == range.to;
    }

    public int hashCode() {
        // Range(6, 11) hashes to 6 * 31 + 11 = 197.
        return (this.from * 31) + this.to;
    }

    public String toString() {
        return "Range{from=" + this.from + ", to=" + this.to + '}';
    }
}
