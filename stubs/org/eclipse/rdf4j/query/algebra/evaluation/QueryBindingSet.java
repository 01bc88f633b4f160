// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.Binding;
import org.eclipse.rdf4j.query.BindingSet;

/**
 * Has no equals or hashCode, so two sets with the same bindings compare unequal, while the library
 * compares them by their bindings.
 */
public class QueryBindingSet implements BindingSet {

	private final Map<String, Value> values = new LinkedHashMap<>();

	public QueryBindingSet() {
	}

	public QueryBindingSet(BindingSet bindings) {
		addAll(bindings);
	}

	public void setBinding(String name, Value value) {
		values.put(name, value);
	}

	public void addAll(BindingSet bindings) {
		for (Binding binding : bindings) {
			setBinding(binding.getName(), binding.getValue());
		}
	}

	public void removeAll(Collection<String> names) {
		values.keySet().removeAll(names);
	}

	@Override
	public Value getValue(String name) {
		return values.get(name);
	}

	@Override
	public boolean hasBinding(String name) {
		return values.containsKey(name);
	}

	@Override
	public Set<String> getBindingNames() {
		return values.keySet();
	}

	@Override
	public Iterator<Binding> iterator() {
		return values.entrySet().stream().<Binding>map(e -> new NamedValue(e.getKey(), e.getValue())).iterator();
	}

	@Override
	public String toString() {
		return values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining(", ", "[", "]"));
	}

	private record NamedValue(String getName, Value getValue) implements Binding {
	}
}
