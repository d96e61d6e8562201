/*
 * Lists an exception followed by its cause chain, outermost first.
 */
package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionTools {
    
    public static Exception[] generateExceptionHierarchy(Exception e) {
        List<Exception> list = new ArrayList<Exception>();
        list.add(e);
        Exception temp = e;
        while(true) {
            // The walk stops at the first cause that is null or is not an Exception, such as an
            // Error.
            temp = temp.getCause() instanceof Exception ? (Exception)temp.getCause() : null;
            if(temp==null) {
                return list.toArray(new Exception[list.size()]);
            }
            list.add(temp);
        }
    }
    
}
