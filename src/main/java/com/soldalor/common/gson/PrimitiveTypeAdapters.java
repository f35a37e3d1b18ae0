package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PrimitiveTypeAdapters {

	/**
	 * When Strings.isNullOrEmpty(value) holds, out.nullValue() is written in place of the value. Reads go straight to the
	 * default adapter.
	 */
	static final TypeAdapter<String> STRING_ADAPTER = new TypeAdapter<String>() {

		private TypeAdapter<String> defaultAdapter = TypeAdapters.STRING;

		@Override
		public String read(JsonReader in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(JsonWriter out, String value) throws IOException {
			if (Strings.isNullOrEmpty(value)) {
				out.nullValue();
			} else {
				defaultAdapter.write(out, value);
			}
		}
	};

	/**
	 * Global mutable switch read on every write. When true, non-zero longs and ints go out as
	 * decimal strings, so 42 becomes "42".
	 */
	public static boolean numberAsString = true;

	static final TypeAdapter<Number> LONG_ADAPTER = new TypeAdapter<Number>() {

		private TypeAdapter<Number> defaultAdapter = TypeAdapters.LONG;

		@Override
		public Number read(JsonReader in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(JsonWriter out, Number value) throws IOException {
			// Null and zero take the same out.nullValue() path, so a written 0 is identical to a written
			// null.
			if (value == null || value.longValue() == 0) {
				out.nullValue();
			} else {
				if (numberAsString) {
					TypeAdapters.STRING.write(out, value.toString());
				} else {
					defaultAdapter.write(out, value);
				}
			}
		}
	};

	static final TypeAdapter<Number> INT_ADAPTER = new TypeAdapter<Number>() {
		private TypeAdapter<Number> defaultAdapter = TypeAdapters.INTEGER;

		@Override
		public Number read(JsonReader in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(JsonWriter out, Number value) throws IOException {
			// Null and zero take the same out.nullValue() path, so a written 0 is identical to a written
			// null.
			if (value == null || value.intValue() == 0) {
				out.nullValue();
			} else {
				if (numberAsString) {
					TypeAdapters.STRING.write(out, value.toString());
				} else {
					defaultAdapter.write(out, value);
				}
			}
		}
	};

	static final TypeAdapter<Boolean> BOOLEAN_ADAPTER = new TypeAdapter<Boolean>() {
		private TypeAdapter<Boolean> defaultAdapter = TypeAdapters.BOOLEAN;

		@Override
		public Boolean read(JsonReader in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(JsonWriter out, Boolean value) throws IOException {
			// Null and false are written alike through out.nullValue(); only true reaches the default
			// adapter.
			if (value == null || !value) {
				out.nullValue();
			} else {
				defaultAdapter.write(out, value);
			}
		}
	};

}
