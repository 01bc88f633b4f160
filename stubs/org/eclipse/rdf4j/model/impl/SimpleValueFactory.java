// Stand-in for the outside library.
package org.eclipse.rdf4j.model.impl;

import java.util.Optional;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;

public class SimpleValueFactory implements ValueFactory {

	private static final SimpleValueFactory INSTANCE = new SimpleValueFactory();
	private static final IRI XSD_STRING = new SimpleIRI("http://www.w3.org/2001/XMLSchema#string");
	private static final IRI RDF_LANG_STRING = new SimpleIRI("http://www.w3.org/1999/02/22-rdf-syntax-ns#langString");

	public static SimpleValueFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The stub accepts any string, whereas the library rejects a string without a colon with
	 * IllegalArgumentException.
	 */
	@Override
	public IRI createIRI(String iri) {
		return new SimpleIRI(iri);
	}

	@Override
	public BNode createBNode(String id) {
		return new SimpleBNode(id);
	}

	@Override
	public Literal createLiteral(String label) {
		return new SimpleLiteral(label, null, XSD_STRING);
	}

	@Override
	public Literal createLiteral(String label, IRI datatype) {
		return new SimpleLiteral(label, null, datatype);
	}

	@Override
	public Literal createLiteral(String label, String language) {
		return new SimpleLiteral(label, language, RDF_LANG_STRING);
	}

	@Override
	public TripleTerm createTripleTerm(Resource subject, IRI predicate, Value object) {
		return new SimpleTripleTerm(subject, predicate, object);
	}

	@Override
	public Statement createStatement(Resource subject, IRI predicate, Value object, Resource context) {
		return new SimpleStatement(subject, predicate, object, context);
	}

	/**
	 * Record equality makes an IRI equal only to another SimpleIRI with the same string; the
	 * library's IRIs equal any IRI with that string.
	 */
	private record SimpleIRI(String stringValue) implements IRI {
		@Override
		public String toString() {
			return "<" + stringValue + ">";
		}
	}

	/** Equal to any blank node with the same ID. */
	private record SimpleBNode(String getID) implements BNode {
		@Override
		public String stringValue() {
			return getID;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof BNode && getID.equals(((BNode) o).getID());
		}

		@Override
		public int hashCode() {
			return getID.hashCode();
		}

		@Override
		public String toString() {
			return "_:" + getID;
		}
	}

	private record SimpleLiteral(String getLabel, String language, IRI getDatatype) implements Literal {
		@Override
		public Optional<String> getLanguage() {
			return Optional.ofNullable(language);
		}

		@Override
		public String stringValue() {
			return getLabel;
		}

		@Override
		public String toString() {
			return "\"" + getLabel + "\"" + (language != null ? "@" + language
					: XSD_STRING.equals(getDatatype) ? "" : "^^" + getDatatype);
		}
	}

	private record SimpleTripleTerm(Resource getSubject, IRI getPredicate, Value getObject) implements TripleTerm {
		@Override
		public String stringValue() {
			return toString();
		}

		@Override
		public String toString() {
			return "<<( " + getSubject + " " + getPredicate + " " + getObject + " )>>";
		}
	}

	private record SimpleStatement(Resource getSubject, IRI getPredicate, Value getObject, Resource getContext)
			implements Statement {
		@Override
		public String toString() {
			return "(" + getSubject + ", " + getPredicate + ", " + getObject + ") [" + getContext + "]";
		}
	}
}
