/*
 * Holds the type name of every ConstantGroups value, filled at construction. Repeated names appear
 * once.
 */
package app.core;

import java.util.HashSet;

final class ValueTypeNames extends HashSet {
	
	ValueTypeNames() {
	      for(ConstantGroups constantGroup:ConstantGroups.values()) {
	            this.add(constantGroup.getTypeName());
	      }
	}

}
