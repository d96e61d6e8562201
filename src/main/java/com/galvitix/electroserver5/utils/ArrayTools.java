/*
 * Boxes each int of the array into a new list in the same order, presized to the array's length.
 */
package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayTools {
    
    public static List<Integer> intArrayToList(int[] arrayIn) {
        List<Integer> arrayOut = new ArrayList<Integer>(arrayIn.length);
        for (int intIn : arrayIn) {
            arrayOut.add(intIn);
        }
        return arrayOut;
    }
}
