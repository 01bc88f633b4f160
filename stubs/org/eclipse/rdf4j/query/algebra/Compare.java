// Stand-in for the outside library: a comparison of two value expressions.
package org.eclipse.rdf4j.query.algebra;

public class Compare extends AbstractQueryModelNode implements ValueExpr {

	public enum CompareOp {
		EQ("="), NE("!="), LT("<"), LE("<="), GE(">="), GT(">");

		private final String symbol;

		CompareOp(String symbol) {
			this.symbol = symbol;
		}

		public String getSymbol() {
			return symbol;
		}
	}

	private ValueExpr leftArg;
	private ValueExpr rightArg;
	private final CompareOp operator;

	public Compare(ValueExpr left, ValueExpr right, CompareOp op) {
		this.leftArg = adopt(left);
		this.rightArg = adopt(right);
		this.operator = op;
	}

	public ValueExpr getLeftArg() {
		return leftArg;
	}

	public ValueExpr getRightArg() {
		return rightArg;
	}

	public CompareOp getOperator() {
		return operator;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		leftArg.visit(visitor);
		rightArg.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (leftArg == current) {
			leftArg = adopt((ValueExpr) replacement);
		} else if (rightArg == current) {
			rightArg = adopt((ValueExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
