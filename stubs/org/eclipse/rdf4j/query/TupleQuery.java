// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

import org.eclipse.rdf4j.model.Value;

public interface TupleQuery {

	TupleQueryResult evaluate();

	Dataset getDataset();

	BindingSet getBindings();

	void setBinding(String name, Value value);
}
