// Stand-in for the outside library.
package org.eclipse.rdf4j.model.impl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Model;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;

public class LinkedHashModel implements Model {

	private final Set<Statement> statements = new LinkedHashSet<>();

	@Override
	public boolean add(Resource subject, IRI predicate, Value object, Resource... contexts) {
		SimpleValueFactory vf = SimpleValueFactory.getInstance();
		if (contexts.length == 0) {
			return statements.add(vf.createStatement(subject, predicate, object, null));
		}
		boolean changed = false;
		for (Resource context : contexts) {
			changed |= statements.add(vf.createStatement(subject, predicate, object, context));
		}
		return changed;
	}

	@Override
	public Model filter(Resource subject, IRI predicate, Value object, Resource... contexts) {
		// Returns a separate copy in this stub, while the library's filter returns a view backed
		// by the model.
		LinkedHashModel result = new LinkedHashModel();
		for (Statement st : statements) {
			if ((subject == null || subject.equals(st.getSubject()))
					&& (predicate == null || predicate.equals(st.getPredicate()))
					&& (object == null || object.equals(st.getObject()))
					&& (contexts.length == 0 || Arrays.asList(contexts).contains(st.getContext()))) {
				result.statements.add(st);
			}
		}
		return result;
	}

	@Override
	public Set<Resource> contexts() {
		Set<Resource> result = new LinkedHashSet<>();
		for (Statement st : statements) {
			// Statements in the default graph are skipped here; the library's contexts() includes
			// null for them.
			if (st.getContext() != null) {
				result.add(st.getContext());
			}
		}
		return result;
	}

	@Override
	public void clear() {
		statements.clear();
	}

	@Override
	public Iterator<Statement> iterator() {
		return statements.iterator();
	}
}
