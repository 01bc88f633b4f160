// Stand-in for the outside library: a call of a named function on value expressions.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public class FunctionCall extends AbstractQueryModelNode implements ValueExpr {

	private final String uri;
	private final List<ValueExpr> args = new ArrayList<>();

	public FunctionCall(String uri, ValueExpr... args) {
		this.uri = uri;
		for (ValueExpr arg : args) {
			this.args.add(adopt(arg));
		}
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		for (int i = 0; i < args.size(); i++) {
			args.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < args.size(); i++) {
			if (args.get(i) == current) {
				args.set(i, adopt((ValueExpr) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
