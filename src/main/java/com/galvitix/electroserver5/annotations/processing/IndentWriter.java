/*
 * Writes generated source text with tab indentation tracked by a counter. Callers bracket nested
 * blocks with indentIn and indentOut, and each print of a String is prefixed with that many tabs.
 */
package com.galvitix.electroserver5.annotations.processing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class IndentWriter extends PrintWriter {

    private int indentLevel;

    public IndentWriter(Writer out) {
        super(out);
    }

    public IndentWriter(OutputStream out) {
        super(out);
    }

    public IndentWriter(String fileName) throws FileNotFoundException {
        super(fileName);
    }

    public IndentWriter(File file) throws FileNotFoundException {
        super(file);
    }

    public IndentWriter(Writer out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public IndentWriter(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public IndentWriter(String fileName, String csn) throws FileNotFoundException, UnsupportedEncodingException {
        super(fileName, csn);
    }

    public IndentWriter(File file, String csn) throws FileNotFoundException, UnsupportedEncodingException {
        super(file, csn);
    }

    public void indentIn() {
        indentLevel++;
    }

    public void indentOut() {
        indentLevel--;
    }

    /**
     * A level at or below zero yields no tabs, so an unmatched indentOut drops indentation rather
     * than failing.
     */
    private String indent() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentLevel; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    /**
     * The indent goes before each String print, so an embedded newline leaves later lines
     * unindented. The no-argument println is not overridden, so blank lines carry no tabs.
     */
    @Override
    public void print(String s) {
        super.print(indent());
        super.print(s);
    }

    public void println(String format, Object... args) {
        println(String.format(format, args));
    }
}
