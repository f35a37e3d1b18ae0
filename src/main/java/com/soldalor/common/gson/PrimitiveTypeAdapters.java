package com.soldalor.common.gson;

import com.google.common.base.bg;
import com.google.gson.ag;
import com.google.gson.internal.a.y;
import com.google.gson.stream.a;
import com.google.gson.stream.e;

import java.io.IOException;

public class PrimitiveTypeAdapters {

	/**
	 * When bg.a(value) holds, out.f() is written in place of the value. Reads go straight to the
	 * default adapter.
	 */
	static final ag<String> STRING_ADAPTER = new ag<String>() {

		private ag<String> defaultAdapter = y.u;

		@Override
		public String read(a in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(e out, String value) throws IOException {
			if (bg.a(value)) {
				out.f();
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

	static final ag<Number> LONG_ADAPTER = new ag<Number>() {

		private ag<Number> defaultAdapter = y.n;

		@Override
		public Number read(a in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(e out, Number value) throws IOException {
			// Null and zero take the same out.f() path, so a written 0 is identical to a written
			// null.
			if (value == null || value.longValue() == 0) {
				out.f();
			} else {
				if (numberAsString) {
					y.u.write(out, value.toString());
				} else {
					defaultAdapter.write(out, value);
				}
			}
		}
	};

	static final ag<Number> INT_ADAPTER = new ag<Number>() {
		private ag<Number> defaultAdapter = y.l;

		@Override
		public Number read(a in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(e out, Number value) throws IOException {
			// Null and zero take the same out.f() path, so a written 0 is identical to a written
			// null.
			if (value == null || value.intValue() == 0) {
				out.f();
			} else {
				if (numberAsString) {
					y.u.write(out, value.toString());
				} else {
					defaultAdapter.write(out, value);
				}
			}
		}
	};

	static final ag<Boolean> BOOLEAN_ADAPTER = new ag<Boolean>() {
		private ag<Boolean> defaultAdapter = y.e;

		@Override
		public Boolean read(a in) throws IOException {

			return defaultAdapter.read(in);
		}

		@Override
		public void write(e out, Boolean value) throws IOException {
			// Null and false are written alike through out.f(); only true reaches the default
			// adapter.
			if (value == null || !value) {
				out.f();
			} else {
				defaultAdapter.write(out, value);
			}
		}
	};

}
