/*
 * Holds one typed variable entry: name, value text, numeric data-type id, owning set id and, for
 * nested values, a child Variable. Equality and hash code rest on variableId alone, so elements
 * with equal ids match in hash-based collections whatever their other fields hold.
 */
package com.galvitix.electroserver5.servers.domain;

import java.io.Serializable;

public class VariableElement implements Serializable {
	
	private int variableId;
	private int variableSetId;
	private int variableDataTypeId;
	private String variableName;
	private String variableValue;
	private Variable childVariable=null;
	
	/**
	 * Name and value start as empty strings, not null, so reading them before the setters run
	 * gives no null.
	 */
	public VariableElement() {
		variableName="";
		variableValue="";
	}

	public int getVariableDataTypeId() {
		return variableDataTypeId;
	}

	public void setVariableDataTypeId(int variableDataTypeId) {
		this.variableDataTypeId = variableDataTypeId;
	}

	public int getVariableId() {
		return variableId;
	}

	public void setVariableId(int variableId) {
		this.variableId = variableId;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public int getVariableSetId() {
		return variableSetId;
	}

	public void setVariableSetId(int variableSetId) {
		this.variableSetId = variableSetId;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}
	
	public Variable getChildVariable() {
		return childVariable;
	}
	
	public void setChildVariable(final Variable childVariable) {
		this.childVariable = childVariable;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj==this){
			return true;
		}else if(!(obj instanceof VariableElement)){
			return false;
		}
		final VariableElement element=(VariableElement)obj;
		// Compares ids only; two elements with id 4 but different names or values are equal.
		return (element.variableId==this.variableId);
	}
	
	@Override
	public int hashCode() {
		// Returns the id itself, which keeps hashing consistent with equals.
		return variableId;
	}
}
