/*
 * Holds the type names of the ConstantGroups values whose isValueType is true. The set is filled
 * in the constructor.
 */
package app.core;

import java.util.HashSet;

final class ValueTypeNameSet extends HashSet {
	
	ValueTypeNameSet() {
	      for(ConstantGroups constantGroup:ConstantGroups.values()) {
	            if (constantGroup.isValueType) {
	            	this.add(constantGroup.getTypeName());
	            }
	      }
	}

}
