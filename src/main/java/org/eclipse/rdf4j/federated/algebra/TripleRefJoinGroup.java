/*
 * Groups one triple-ref pattern with the statement patterns that join on its triple term, all as
 * children: the triple-ref pattern first, the others after it. getFreeVars collects the unbound
 * variable names across all of them. The graph selection and execution dataset are set from
 * outside after construction.
 */
package org.eclipse.rdf4j.federated.algebra;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.rdf4j.federated.util.QueryAlgebraUtil;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.Var;

/** One triple-ref pattern and the statement patterns that join on its triple term, sent as one query. */
public final class TripleRefJoinGroup extends AbstractQueryModelNode implements TupleExpr, ExecutionDatasetAware {

	private ResolvedGraphSelection selection;
	private Dataset executionDataset;

	public TripleRefJoinGroup(TripleRefStatementPattern tripleRefStatementPattern,
			List<? extends StatementPattern> statementPatterns) {
		addChildren(tripleRefStatementPattern);
		// These are added after the triple-ref pattern, so children(1) in getStatementPatterns
		// yields only them.
		addChildren(statementPatterns.toArray(new StatementPattern[0]));
	}

	public TripleRefStatementPattern getTripleRefStatementPattern() {
		return child(0);
	}

	public List<StatementPattern> getStatementPatterns() {
		return children(1);
	}

	/** The names of the variables without a value, in the patterns and in the triple reference. */
	public Set<String> getFreeVars() {
		// Starts from the triple-ref pattern's own free variables and then adds the triple
		// reference's unbound variables, which that pattern's positions do not cover. The
		// LinkedHashSet keeps first-seen order and drops duplicates, so a ?t named in both appears
		// once.
		Set<String> names = new LinkedHashSet<>(QueryAlgebraUtil.getFreeVars(getTripleRefStatementPattern()));
		TripleRef ref = getTripleRefStatementPattern().getTripleRef();
		for (Var var : List.of(ref.getSubjectVar(), ref.getPredicateVar(), ref.getObjectVar(), ref.getExprVar())) {
			if (!var.hasValue()) {
				names.add(var.getName());
			}
		}
		// The joined patterns' free variables come last, so a shared name keeps its earlier
		// position.
		getStatementPatterns().forEach(pattern -> names.addAll(QueryAlgebraUtil.getFreeVars(pattern)));
		return names;
	}

	@Override
	public ResolvedGraphSelection getResolvedGraphSelection() {
		return selection;
	}

	@Override
	public void setResolvedGraphSelection(ResolvedGraphSelection selection) {
		this.selection = selection;
	}

	@Override
	public void setExecutionDataset(Dataset dataset) {
		this.executionDataset = dataset;
	}
}
