/*
 * Prints the numbers 4 and 12 on separate lines.
 */
package com.veltanex.runtime;

public class test {

	public static void main(String[] args) {
		System.out.println(4);
		System.out.println(12);
	}

}
