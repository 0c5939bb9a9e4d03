// Stand-in: an edit that cannot be made.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
}
