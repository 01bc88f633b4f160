// Stand-in for the outside library: one named value of a result row.
package org.eclipse.rdf4j.query;

import org.eclipse.rdf4j.model.Value;

public interface Binding {

	String getName();

	Value getValue();
}
