// Stand-in for the outside library: the row with no bindings.
package org.eclipse.rdf4j.query.impl;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.Binding;
import org.eclipse.rdf4j.query.BindingSet;

public final class EmptyBindingSet implements BindingSet {

	private static final EmptyBindingSet INSTANCE = new EmptyBindingSet();

	public static BindingSet getInstance() {
		return INSTANCE;
	}

	@Override
	public Iterator<Binding> iterator() {
		return Collections.emptyIterator();
	}

	@Override
	public Value getValue(String name) {
		return null;
	}

	@Override
	public boolean hasBinding(String name) {
		return false;
	}

	@Override
	public Set<String> getBindingNames() {
		return Collections.emptySet();
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BindingSet && ((BindingSet) o).size() == 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return "[]";
	}
}
