package com.galvitix.electroserver5;

import java.io.PrintStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print stream that sends everything printed to the debug log.
 */
public class Slf4jPrintStream extends PrintStream{

    /**
     * Every print and println below becomes a separate debug entry, so a line built from several
     * print calls appears as several entries.
     */
    private static final Logger logger = LoggerFactory.getLogger(Slf4jPrintStream.class);
    
    /**
     * Creates a new print stream.  This stream will not flush automatically.
     *
     * @param parent The stream wrapped by this print stream
     */
    public Slf4jPrintStream(PrintStream parent) {
        // Only print and println are overridden; write calls still reach the parent stream.
        super(parent);
    }

    @Override
    public void print(boolean b) {
        logger.debug(String.valueOf(b));
    }

    @Override
    public void print(char c) {
        logger.debug(String.valueOf(c));
    }

    @Override
    public void print(char[] s) {
        logger.debug(String.valueOf(s));
    }

    @Override
    public void print(double d) {
        logger.debug(String.valueOf(d));
    }

    @Override
    public void print(float f) {
        logger.debug(String.valueOf(f));
    }

    @Override
    public void print(int i) {
        logger.debug(String.valueOf(i));
    }

    @Override
    public void print(long l) {
        logger.debug(String.valueOf(l));
    }

    @Override
    public void print(Object obj) {
        logger.debug(String.valueOf(obj));
    }

    @Override
    public void print(String s) {
        // String.valueOf turns a null string into "null", whereas println(String) passes a null
        // straight to the logger.
        logger.debug(String.valueOf(s));
    }

    @Override
    public void println() {
        logger.debug("");
    }

    @Override
    public void println(boolean x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(char x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(char[] x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(double x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(float x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(int x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(long x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(Object x) {
        logger.debug(String.valueOf(x));
    }

    @Override
    public void println(String x) {
        logger.debug(x);
    }
}
