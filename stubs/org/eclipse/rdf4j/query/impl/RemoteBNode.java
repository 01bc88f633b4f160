// Stand-in for the outside library.
package org.eclipse.rdf4j.query.impl;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;

public final class RemoteBNode implements BNode {

	public record Provenance(Object identityScope, String sourceID, boolean canonicalResultID) {
	}

	private final String id;
	private final Provenance provenance;

	private RemoteBNode(String id, Provenance provenance) {
		this.id = id;
		this.provenance = provenance;
	}

	public Provenance getProvenance() {
		return provenance;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String stringValue() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BNode && id.equals(((BNode) o).getID());
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "_:" + id;
	}

	public static ResponseScope newResponseScope(AllocationScope allocation, ValueFactory valueFactory,
			Object identityScope, boolean canonicalResultID) {
		return new ResponseScope(allocation, valueFactory, identityScope, canonicalResultID);
	}

	public static boolean sameTrustedIdentity(RemoteBNode a, RemoteBNode b) {
		return a.provenance != null && b.provenance != null
				&& a.provenance.identityScope() == b.provenance.identityScope()
				&& a.provenance.sourceID().equals(b.provenance.sourceID());
	}

	/** One per query: hands out node IDs and keeps the canonical nodes. */
	public static final class AllocationScope {

		private static final AtomicLong SCOPES = new AtomicLong();
		private final String prefix = "remote" + SCOPES.incrementAndGet() + "x";
		private final Map<Object, Map<String, RemoteBNode>> canonical = new IdentityHashMap<>();
		private long counter;

		private RemoteBNode allocate(Provenance provenance) {
			return new RemoteBNode(prefix + (++counter), provenance);
		}

		private RemoteBNode canonical(Object identityScope, String label) {
			return canonical.computeIfAbsent(identityScope, scope -> new HashMap<>())
					.computeIfAbsent(label, l -> allocate(new Provenance(identityScope, l, true)));
		}
	}

	/** One per response: maps the response's blank nodes to remote nodes. */
	public static final class ResponseScope {

		private final AllocationScope allocation;
		private final ValueFactory valueFactory;
		private final Object identityScope;
		private final boolean canonicalResultID;
		private final Map<String, RemoteBNode> nodes = new HashMap<>();

		private ResponseScope(AllocationScope allocation, ValueFactory valueFactory, Object identityScope,
				boolean canonicalResultID) {
			this.allocation = allocation;
			this.valueFactory = valueFactory;
			this.identityScope = identityScope;
			this.canonicalResultID = canonicalResultID;
		}

		public Value map(Value value) {
			if (value instanceof BNode) {
				String label = ((BNode) value).getID();
				if (canonicalResultID) {
					return allocation.canonical(identityScope, label);
				}
				return nodes.computeIfAbsent(label, l -> allocation.allocate(new Provenance(identityScope, l, false)));
			}
			if (value instanceof TripleTerm) {
				TripleTerm triple = (TripleTerm) value;
				return valueFactory.createTripleTerm((Resource) map(triple.getSubject()), triple.getPredicate(),
						map(triple.getObject()));
			}
			return value;
		}
	}
}
