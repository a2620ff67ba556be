// Stand-in for the outside library edu.sc.seis.fissuresUtil, which can't be had here (see README).
package edu.sc.seis.fissuresUtil.exceptionHandler;

/**
 * Reports errors that the program can't mend itself.
 */
public class GlobalExceptionHandler {

    /** Prints the message and the stack trace to standard error. */
    public static void handle(String message, Throwable thrown) {
        System.err.println(message);
        thrown.printStackTrace();
    }
}
