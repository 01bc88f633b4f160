// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

public enum QueryLanguage {
	SPARQL
}
