/*
 * Holds one double as the EsNumber entity's field 1, with equality, hashing and text based on that
 * value.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

/**
 * A numeric EsObject value that travels as a double whatever its origin.
 */
@ApiEntity(name = "EsNumber")
public class Number {

    @ApiField(fieldId = 1)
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
        // Double.compare treats NaN as equal to NaN and -0.0 as unequal to 0.0, matching the hash
        // below.
        return o instanceof Number && Double.compare(((Number) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        // 3 prints as "3.0".
        return Double.toString(value);
    }
}
