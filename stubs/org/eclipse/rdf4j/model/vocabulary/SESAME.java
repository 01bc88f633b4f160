// Stand-in for the outside library.
package org.eclipse.rdf4j.model.vocabulary;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;

public final class SESAME {

	/**
	 * Holds a different IRI from the library constant of the same name.
	 */
	public static final IRI NIL = SimpleValueFactory.getInstance().createIRI("urn:x-graph:legacy-nil");
}
