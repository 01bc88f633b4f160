// Stand-in for the outside library: binds computed values to new names (BIND).
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public class Extension extends UnaryTupleOperator {

	private final List<ExtensionElem> elements = new ArrayList<>();

	public Extension(TupleExpr arg, ExtensionElem... elements) {
		super(arg);
		for (ExtensionElem element : elements) {
			this.elements.add(adopt(element));
		}
	}

	public List<ExtensionElem> getElements() {
		return elements;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) == current) {
				elements.set(i, adopt((ExtensionElem) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
