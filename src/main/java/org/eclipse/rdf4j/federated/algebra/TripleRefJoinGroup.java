package org.eclipse.rdf4j.federated.algebra;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.rdf4j.federated.util.QueryAlgebraUtil;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.Var;

/** One triple-ref pattern and the statement patterns that join on its triple term, sent as one query. */
public final class TripleRefJoinGroup extends AbstractQueryModelNode implements TupleExpr, ExecutionDatasetAware {

	private TripleRefStatementPattern tripleRefStatementPattern;
	private final List<StatementPattern> statementPatterns = new ArrayList<>();
	private ResolvedGraphSelection selection;
	private Dataset executionDataset;

	public TripleRefJoinGroup(TripleRefStatementPattern tripleRefStatementPattern,
			List<? extends StatementPattern> statementPatterns) {
		this.tripleRefStatementPattern = adopt(tripleRefStatementPattern);
		statementPatterns.forEach(pattern -> this.statementPatterns.add(adopt(pattern)));
	}

	public TripleRefStatementPattern getTripleRefStatementPattern() {
		return tripleRefStatementPattern;
	}

	public List<StatementPattern> getStatementPatterns() {
		return statementPatterns;
	}

	/** The names of the variables without a value, in the patterns and in the triple reference. */
	public Set<String> getFreeVars() {
		Set<String> names = new LinkedHashSet<>(QueryAlgebraUtil.getFreeVars(tripleRefStatementPattern));
		TripleRef ref = tripleRefStatementPattern.getTripleRef();
		for (Var var : List.of(ref.getSubjectVar(), ref.getPredicateVar(), ref.getObjectVar(), ref.getExprVar())) {
			if (!var.hasValue()) {
				names.add(var.getName());
			}
		}
		statementPatterns.forEach(pattern -> names.addAll(QueryAlgebraUtil.getFreeVars(pattern)));
		return names;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		tripleRefStatementPattern.visit(visitor);
		for (int i = 0; i < statementPatterns.size(); i++) {
			statementPatterns.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (current == tripleRefStatementPattern) {
			tripleRefStatementPattern = adopt((TripleRefStatementPattern) replacement);
		} else {
			statementPatterns.set(statementPatterns.indexOf(current), adopt((StatementPattern) replacement));
		}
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
