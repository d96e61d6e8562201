package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.List;

import org.jruby.exceptions.RaiseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyExtensionTools {
	
	private static final Logger logger = LoggerFactory.getLogger(RubyExtensionTools.class);
	
	/**
	 * Generates user friendly information to assist someone should they 
	 * encounter an error in their ruby script.
	 */
	public static String generateDebuggingInformation(String script, Exception e) {
		String out = null;
		
		List<Throwable> exceptionList = new ArrayList<Throwable>();
		Throwable t = e;
		exceptionList.add(t);
		while((t = t.getCause()) != null)
			exceptionList.add(t);
		
		//Start with the most nested exception first
		for(int i=exceptionList.size()-1; i>=0; i--){
			Throwable current = exceptionList.get(i);
			
			if(current instanceof RaiseException){
				//Get the first error
				StackTraceElement[] stack = current.getStackTrace();
				int lineNumber = -1;
				if(null != stack && stack.length > 0)
					lineNumber = stack[0].getLineNumber();
				
				//Grab the error line & the surrounding lines (3 above and up to 2 below)
				if(lineNumber > -1){
					String[] lines = script.split("\n");
					
					int startRow = lineNumber - 3;
					if(startRow < 0)
						startRow = 0;
					
					int endRow = lineNumber + 3;
					if(endRow > lines.length)
						endRow = lines.length;
					
					StringBuilder builder = new StringBuilder();
					builder.append("Error occured in line number ");
					builder.append(lineNumber);
					builder.append(":\n");
					for(int j=startRow; j<endRow; j++){
						builder.append(j+1);
						builder.append(") ");
						builder.append(lines[j]);
						builder.append("\n");
					}
					out = builder.toString();
					break;
				}
			}
		}
		
		return out;
	}
}
