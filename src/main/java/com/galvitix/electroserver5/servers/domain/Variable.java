/*
 * Holds a named, numbered set of typed variable elements and turns them into an EsObject.
 * getEsObject walks the elements in collection order. For each one it looks up the data type from
 * the numeric id, parses the value text into that type and stores it under the element's name. An
 * EsObject element recurses into its child Variable.
 */
package com.galvitix.electroserver5.servers.domain;

import com.galvitix.electroserver5.enumerations.DataType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Variable implements Serializable  {
	
	private int variableSetId;
	private String variableSetName;
	private int variableLevel;
	/**
	 * Final and never reassigned; the setter replaces its contents, while the getter hands out
	 * this live collection.
	 */
	private final Collection<VariableElement> variableElements=new ArrayList<VariableElement>();

	public Variable() {
		variableSetName="";
	}

    public Collection<VariableElement> getVariableElements() {
		return variableElements;
	}

	/**
	 * A null argument makes addAll throw after the old contents have already been cleared.
	 */
	public void setVariableElements(Collection<VariableElement> variableElements) {
		this.variableElements.clear();
		this.variableElements.addAll(variableElements);
	}

	public int getVariableSetId() {
		return variableSetId;
	}

	public void setVariableSetId(int variableSetId) {
		this.variableSetId = variableSetId;
	}

	public String getVariableSetName() {
		return variableSetName;
	}

	public void setVariableSetName(String variableSetName) {
		this.variableSetName = variableSetName;
	}
	
	public int getVariableLevel() {
		return variableLevel;
	}
	public void setVariableLevel(int variableLevel) {
		this.variableLevel = variableLevel;
	}
	
	public EsObject getEsObject(){
		final EsObject o=new EsObject();
		for (final Iterator<VariableElement> iter = variableElements.iterator(); iter.hasNext();) {
			final VariableElement element = iter.next();
			// The numeric type id is mapped to a DataType; a type that matches no case below adds
			// nothing for that element.
			final DataType type = DataType.findEnumByIndicator(element.getVariableDataTypeId());
			switch (type) {
			case Boolean:
				o.setBoolean(element.getVariableName(), Boolean.parseBoolean(element.getVariableValue()));
				break;
			case Character:
				// The value is trimmed and only its first character kept, so " xy" gives 'x', and
				// an empty or all-blank value gives a space.
				String str=element.getVariableValue().trim();
				char val=' ';
				if (str.length()>0){
					val = str.charAt(0);
				}
				o.setChar(element.getVariableName(), val);
				break;
			case Double:
				o.setDouble(element.getVariableName(), Double.parseDouble(element.getVariableValue()));
				break;
			case Float:
				o.setFloat(element.getVariableName(), Float.parseFloat(element.getVariableValue()));
				break;
			case Integer:
				// Numeric parses throw NumberFormatException on text such as "abc", which ends the
				// whole conversion with no partial result.
				o.setInteger(element.getVariableName(), Integer.parseInt(element.getVariableValue()));
				break;
			case Long:
				o.setLong(element.getVariableName(), Long.parseLong(element.getVariableValue()));
				break;
			case Short:
				o.setShort(element.getVariableName(), Short.parseShort(element.getVariableValue()));
				break;
			case String:
				o.setString(element.getVariableName(), element.getVariableValue());
				break;
			case EsObject:
				o.setEsObject(element.getVariableName(), element.getChildVariable().getEsObject());
				break;
			case Number:
				// Parsed as a double and then wrapped, so "7" becomes 7.0 inside the Number.
				o.setNumber(element.getVariableName(), new com.galvitix.electroserver5.extensions.api.value.Number(Double.parseDouble(element.getVariableValue())));
				break;
			}
		}
		return o;
	}
}
