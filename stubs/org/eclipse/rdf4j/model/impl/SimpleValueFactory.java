// Stand-in for the outside library: the default value factory with value-equal values.
package org.eclipse.rdf4j.model.impl;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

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

	@Override
	public IRI createIRI(String iri) {
		return new SimpleIRI(iri);
	}

	@Override
	public BNode createBNode() {
		return new SimpleBNode("n" + UUID.randomUUID().toString().replace("-", ""));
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

	private static final class SimpleIRI implements IRI {

		private final String iri;

		SimpleIRI(String iri) {
			this.iri = iri;
		}

		@Override
		public String stringValue() {
			return iri;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IRI && iri.equals(((IRI) o).stringValue());
		}

		@Override
		public int hashCode() {
			return iri.hashCode();
		}

		@Override
		public String toString() {
			return "<" + iri + ">";
		}
	}

	private static final class SimpleBNode implements BNode {

		private final String id;

		SimpleBNode(String id) {
			this.id = id;
		}

		@Override
		public String getID() {
			return id;
		}

		@Override
		public String stringValue() {
			return id;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof BNode && id.equals(((BNode) o).getID());
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}

		@Override
		public String toString() {
			return "_:" + id;
		}
	}

	private static final class SimpleLiteral implements Literal {

		private final String label;
		private final String language;
		private final IRI datatype;

		SimpleLiteral(String label, String language, IRI datatype) {
			this.label = label;
			this.language = language;
			this.datatype = datatype;
		}

		@Override
		public String getLabel() {
			return label;
		}

		@Override
		public Optional<String> getLanguage() {
			return Optional.ofNullable(language);
		}

		@Override
		public IRI getDatatype() {
			return datatype;
		}

		@Override
		public String stringValue() {
			return label;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Literal && label.equals(((Literal) o).getLabel())
					&& getLanguage().equals(((Literal) o).getLanguage())
					&& datatype.equals(((Literal) o).getDatatype());
		}

		@Override
		public int hashCode() {
			return Objects.hash(label, language, datatype);
		}

		@Override
		public String toString() {
			if (language != null) {
				return "\"" + label + "\"@" + language;
			}
			return XSD_STRING.equals(datatype) ? "\"" + label + "\"" : "\"" + label + "\"^^" + datatype;
		}
	}

	private static final class SimpleTripleTerm implements TripleTerm {

		private final Resource subject;
		private final IRI predicate;
		private final Value object;

		SimpleTripleTerm(Resource subject, IRI predicate, Value object) {
			this.subject = subject;
			this.predicate = predicate;
			this.object = object;
		}

		@Override
		public Resource getSubject() {
			return subject;
		}

		@Override
		public IRI getPredicate() {
			return predicate;
		}

		@Override
		public Value getObject() {
			return object;
		}

		@Override
		public String stringValue() {
			return toString();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof TripleTerm && subject.equals(((TripleTerm) o).getSubject())
					&& predicate.equals(((TripleTerm) o).getPredicate()) && object.equals(((TripleTerm) o).getObject());
		}

		@Override
		public int hashCode() {
			return Objects.hash(subject, predicate, object);
		}

		@Override
		public String toString() {
			return "<<( " + subject + " " + predicate + " " + object + " )>>";
		}
	}

	private static final class SimpleStatement implements Statement {

		private final Resource subject;
		private final IRI predicate;
		private final Value object;
		private final Resource context;

		SimpleStatement(Resource subject, IRI predicate, Value object, Resource context) {
			this.subject = subject;
			this.predicate = predicate;
			this.object = object;
			this.context = context;
		}

		@Override
		public Resource getSubject() {
			return subject;
		}

		@Override
		public IRI getPredicate() {
			return predicate;
		}

		@Override
		public Value getObject() {
			return object;
		}

		@Override
		public Resource getContext() {
			return context;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Statement && subject.equals(((Statement) o).getSubject())
					&& predicate.equals(((Statement) o).getPredicate()) && object.equals(((Statement) o).getObject())
					&& Objects.equals(context, ((Statement) o).getContext());
		}

		@Override
		public int hashCode() {
			return Objects.hash(subject, predicate, object, context);
		}

		@Override
		public String toString() {
			return "(" + subject + ", " + predicate + ", " + object + ") [" + context + "]";
		}
	}
}
