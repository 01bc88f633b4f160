// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

/**
 * Declares only some of the library's methods; for example, the library also has createBNode()
 * with no ID.
 */
public interface ValueFactory {

	IRI createIRI(String iri);

	BNode createBNode(String id);

	Literal createLiteral(String label);

	Literal createLiteral(String label, IRI datatype);

	Literal createLiteral(String label, String language);

	TripleTerm createTripleTerm(Resource subject, IRI predicate, Value object);

	Statement createStatement(Resource subject, IRI predicate, Value object, Resource context);
}
