package org.eclipse.rdf4j.federated.algebra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.TupleExpr;

/** An n-ary join of its arguments. */
public final class NJoin extends AbstractQueryModelNode implements TupleExpr {

	private final List<TupleExpr> args = new ArrayList<>();

	public NJoin(TupleExpr... args) {
		for (TupleExpr arg : args) {
			this.args.add(adopt(arg));
		}
	}

	public List<TupleExpr> getArgs() {
		return args;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		for (int i = 0; i < args.size(); i++) {
			args.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		args.set(args.indexOf(current), adopt((TupleExpr) replacement));
	}
}
