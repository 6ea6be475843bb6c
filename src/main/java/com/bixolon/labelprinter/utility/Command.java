package com.bixolon.labelprinter.utility;

/**
 * Printer command constants.
 */
public class Command {

    /**
     * Ends every text command sent to the printer.
     */
    public static final String TERMINATER = "\r\n";
}
