// Stand-in for the outside library.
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

	private final CompareOp operator;

	public Compare(ValueExpr left, ValueExpr right, CompareOp operator) {
		this.operator = operator;
		addChildren(left, right);
	}

	public ValueExpr getLeftArg() {
		return child(0);
	}

	public ValueExpr getRightArg() {
		return child(1);
	}

	public CompareOp getOperator() {
		return operator;
	}
}
