/*
 * Prints a message to standard output after a fixed arrow prefix.
 */
package com.telriza.kit.tools;

public class LogUtil {

	public static void log(String method) {
		System.out.println("---------->>" + method);

	}

}
