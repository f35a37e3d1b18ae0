/*
 * Id of a place from an external map provider, stored in BaseId as one string made by joining the
 * provider prefix and the external id with Joiners.FIELD_JOINER. The type and external id are
 * transient, so after deserialization or the String constructor they are rebuilt lazily by parse.
 * parse splits the stored id on ":" into exactly two parts.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.soldalor.common.util.Joiners;

import java.util.Map;

public class ProviderPoiId extends BaseId {
	public static enum ProviderType {
		GOOGLE("G"), MAPABC("M");

		private static final Map<String, ProviderType> prefixeMap = Maps.newHashMap();
		static {
			for (final ProviderType type : values()) {
				prefixeMap.put(type.prefix, type);
			}
		}

		/**
		 * Returns null for an unknown prefix; parse then stores a null type, so getType returns
		 * null and parse runs again on the next call.
		 */
		public static ProviderType getType(final String prefix) {
			return prefixeMap.get(prefix);
		}

		private final String prefix;

		ProviderType(final String prefix) {
			this.prefix = prefix;
		}

		public final String getPrefix() {
			return prefix;
		}
	}

	private static final long serialVersionUID = 1L;
	private transient String externalId;
	private transient ProviderType type;

	ProviderPoiId() {
	}

	public ProviderPoiId(final ProviderType type, final String externalId) {
		super(Joiners.FIELD_JOINER.join(type.getPrefix(), externalId));
		Preconditions.checkNotNull(type);
		Preconditions.checkNotNull(externalId);
		this.type = type;
		this.externalId = externalId;
	}

	public ProviderPoiId(final String id) {
		super(id);
	}

	private void parse() {
		if (type == null) {
			final String[] parts = getId().split(":");
			// An external id containing ":" splits into more than two parts and fails here with
			// IllegalArgumentException.
			Preconditions.checkArgument(parts.length == 2);
			type = ProviderType.getType(parts[0]);
			externalId = parts[1];
		}
	}

	public String getExternalId() {
		parse();
		return externalId;
	}

	public ProviderType getType() {
		parse();
		return type;
	}

}
