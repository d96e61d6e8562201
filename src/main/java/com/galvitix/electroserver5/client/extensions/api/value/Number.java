/*
 * Wraps one mutable double with value equality; since the hash follows the value, changing it
 * while the object sits in a hash set or map key loses it there.
 */
package com.galvitix.electroserver5.client.extensions.api.value;

/**
 * A numeric EsObject value that travels as a double whatever its origin.
 */
public class Number {

    private double value;

    public Number() {
    }

    public Number(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, matching Double.hashCode
        // below so that equal objects hash alike.
        return o instanceof Number && Double.compare(((Number) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
