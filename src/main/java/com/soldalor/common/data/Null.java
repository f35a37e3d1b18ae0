/*
 * Has only a private constructor, so no other class can create one.
 */
package com.soldalor.common.data;

public class Null {
	private Null() {
	}
}
