package com.galvitix.trove;

import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectProcedure;

import java.util.ArrayList;
import java.util.List;

/**
 * A map from primitive long keys to objects, without boxing the keys. Like its base it is not
 * synchronized; callers guard it themselves.
 */
public class TroveLongHashMap<V> extends TLongObjectHashMap<V> {

    /**
     * Returns the values in a new list, in the map's internal order. Changing the list does not
     * change the map.
     */
    public List<V> getTypedValues() {
        final List<V> values = new ArrayList<V>(size());
        forEachValue(new TObjectProcedure<V>() {
            @Override
            public boolean execute(V value) {
                values.add(value);
                return true;
            }
        });
        return values;
    }
}
