package org.eclipse.rdf4j.federated.util;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.Var;

public final class QueryAlgebraUtil {

	private QueryAlgebraUtil() {
	}

	/** The variable's own value first, else its binding; null for a null variable. */
	public static Value getVarValue(Var var, BindingSet bindings) {
		if (var == null) {
			return null;
		}
		// The Var's own value wins over a binding of the same name. bindings must be non-null when
		// the Var has no value.
		return var.hasValue() ? var.getValue() : bindings.getValue(var.getName());
	}

	/** The names of the pattern's variables that have no value. */
	public static Set<String> getFreeVars(StatementPattern pattern) {
		Set<String> names = new LinkedHashSet<>();
		for (Var var : new Var[] { pattern.getSubjectVar(), pattern.getPredicateVar(), pattern.getObjectVar(),
				pattern.getContextVar() }) {
			// The context var is null for patterns without one, and is then skipped.
			if (var != null && !var.hasValue()) {
				names.add(var.getName());
			}
		}
		return names;
	}
}
